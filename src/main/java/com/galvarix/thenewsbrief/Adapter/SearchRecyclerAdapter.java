/*
 * Shows search results as title-and-image rows reusing the news list layout. Picasso loads each
 * image with a placeholder, and tapping a row parses the result's post id and opens SpecificPost
 * with it.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.GetterSetter.SearchItems;
import com.galvarix.thenewsbrief.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ViewHolder> {

    private ArrayList<SearchItems> searchItems;
    Context context;

    public SearchRecyclerAdapter(Context context, ArrayList<SearchItems> searchItems) {
        this.context = context;
        this.searchItems = searchItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item, viewGroup, false);
        return new SearchRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        SearchItems searchItem = searchItems.get(position);
        viewHolder.tv.setText(searchItem.getPostTitle());

        // Picasso uses the static MainActivity.mainActivity as context and shows the placeholder
        // until the image arrives.
        Picasso.with(MainActivity.mainActivity).load(searchItem.getPostImage()).placeholder(R.mipmap.placehoder_tnb).into(viewHolder.img);

    }

    @Override
    public int getItemCount() {
        // If searchItems is null, size() throws and the catch reports 0 rows, so the adapter can
        // be attached before results exist.
        try {
            return searchItems.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv;
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tv = view.findViewById(R.id.news_post_title);
            img = view.findViewById(R.id.news_post_image);
        }

        @Override
        public void onClick(View view) {
            // The position at tap time indexes straight into searchItems, so the list must not
            // have changed without a matching notify call.
            int position = getAdapterPosition();
            SearchItems searchData = searchItems.get(position);
            // The post id must be numeric text, or parseInt throws NumberFormatException.
            int post_id = Integer.parseInt(searchData.getPostId());
            System.out.println(post_id);

            Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
            intent.putExtra("postId", post_id);
            MainActivity.mainActivity.startActivity(intent);
        }
    }
}
