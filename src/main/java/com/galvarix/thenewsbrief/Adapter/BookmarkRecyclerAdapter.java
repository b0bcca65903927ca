/*
 * Shows the user's bookmarked posts as rows, each with a title and a Glide-loaded image. Tapping a
 * row stores its adapter position in pos and places this adapter in the static
 * SpecificPost.adapter field. It then parses the post id and opens SpecificPost with it.
 * removeAtPosition later checks the bookmark table for a post id and drops the row at the stored
 * pos if no match is found. So it depends on a prior click for pos and on onCreateViewHolder
 * having set context.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.Database.BookmarkDatabase;
import com.galvarix.thenewsbrief.GetterSetter.BookmarkLists;
import com.galvarix.thenewsbrief.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class BookmarkRecyclerAdapter extends RecyclerView.Adapter<BookmarkRecyclerAdapter.ViewHolder> {

    ArrayList<BookmarkLists> bookmarkLists;
    /**
     * Captured from the parent in onCreateViewHolder and used to open the bookmark database; null
     * until the first holder is created.
     */
    Context context;
    /**
     * Adapter position of the most recently clicked row; written in onClick and read by
     * removeAtPosition.
     */
    int pos;
    int save=1;

    public BookmarkRecyclerAdapter(ArrayList<BookmarkLists> bookmarkListsArrayList) {

        this.bookmarkLists = bookmarkListsArrayList;
    }

    @NonNull
    @Override
    public BookmarkRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new BookmarkRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return bookmarkLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkRecyclerAdapter.ViewHolder holder, int position) {

        BookmarkLists lists = bookmarkLists.get(position);
        holder.bookmarkTitle.setText(lists.getBookmarkTitle());
        // The static MainActivity instance is the Glide context; the placeholder shows while
        // loading and also replaces the image when loading fails.
        Glide.with(MainActivity.mainActivity)
                .load(lists.getBookmarkImageurl())
                .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb).error(R.mipmap.placehoder_tnb))
                .into(holder.bookmarkImage);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView bookmarkTitle;
        ImageView bookmarkImage;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            bookmarkImage = view.findViewById(R.id.news_post_image);
            bookmarkTitle = view.findViewById(R.id.news_post_title);
        }

        @Override
        public void onClick(View v) {

            pos = getAdapterPosition();
            BookmarkLists listItem = bookmarkLists.get(pos);

            // The bookmark stores the id as a String, so a non-numeric value makes parseInt throw
            // NumberFormatException here.
            int postId = Integer.parseInt(listItem.getBookmarkPostId());
            System.out.println(postId);

            Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
            intent.putExtra("postId", postId);
            // Hands SpecificPost a reference to this adapter through a static field, before the
            // activity starts.
            SpecificPost.adapter = BookmarkRecyclerAdapter.this;
            MainActivity.mainActivity.startActivity(intent);
        }
    }

    public void removeAtPosition(int postid) {

        BookmarkDatabase bookmarkDatabase = new BookmarkDatabase(context);
        SQLiteDatabase db = bookmarkDatabase.getReadableDatabase();
        // The id is inlined into the SQL, so post_id is compared against the numeric literal.
        Cursor cursor = db.rawQuery("Select * from savedBookmarkNews where post_id=" + postid, null);

        // The entry goes once its post is no longer stored.
        if (!cursor.moveToFirst()) {
            System.out.println("Not Present");
            // Removes by the stored click position, not by postid: if row 3 was tapped, row 3 goes
            // whatever id is passed.
            bookmarkLists.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds rows from pos to the new end so rows below the removed one see their shifted
            // positions.
            notifyItemRangeChanged(pos, bookmarkLists.size());
        }
        // Both are closed whether or not a row was removed.
        cursor.close();
        db.close();

    }
}
