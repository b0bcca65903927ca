/*
 * Shows a list of video items, banner ads and loading rows, opens PlayVideo with a tapped video's
 * id, and asks for the next page when the outer scroll view reaches its bottom. getItemViewType
 * picks each row's kind from the entry's runtime class, and onCreateViewHolder and
 * onBindViewHolder follow that choice. The scroll listener sets loading when it triggers, and
 * further triggers wait until the owner calls setLoaded.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.PlayVideo;
import com.galvarix.thenewsbrief.GetterSetter.VideoDetails;
import com.galvarix.thenewsbrief.GetterSetter.YouTubeNextPageUrl;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import static com.galvarix.thenewsbrief.Activities.MainActivity.mainActivity;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIDEO_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private static final int PROGRESS_BAR_TYPE = 2;
    /**
     * Shared with the caller and only read here; entries may be VideoDetails, AdView or anything
     * else, and anything else is drawn as a progress row.
     */
    private final List<Object> videoArrayList;
    private final Context context;
    private LinearLayoutManager linearLayoutManager;
    private NestedScrollView nestedScrollView;
    /**
     * True from the moment the scroll listener triggers until setLoaded is called.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Only the first entry's URL is ever requested.
     */
    private ArrayList<YouTubeNextPageUrl> nextPageUrls;

    public VideoRecyclerAdapter(Context context, List<Object> objectList, NestedScrollView nestedScrollView, final LinearLayoutManager linearLayoutManager, ArrayList<YouTubeNextPageUrl> nextPageUrls) {
        this.context = context;
        this.videoArrayList = objectList;
        this.nestedScrollView = nestedScrollView;
        this.linearLayoutManager = linearLayoutManager;
        this.nextPageUrls = nextPageUrls;
        // The end of the list is detected from the outer scroll view's offset, not from
        // RecyclerView scroll callbacks.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(v.getChildAt(v.getChildCount() - 1) != null){
                    // Fires only on a downward scroll at the bottom: with a last child 2400 px
                    // tall and an 800 px viewport, scrollY must reach 1600 and exceed oldScrollY.
                    if((scrollY>=(v.getChildAt(v.getChildCount()-1).getMeasuredHeight()-v.getMeasuredHeight()))&&scrollY>oldScrollY){
                        final int visibleItemCount=linearLayoutManager.getChildCount();
                        final int totalItemCount=linearLayoutManager.getItemCount();
                        final int pastVisiblesItems=linearLayoutManager.findFirstVisibleItemPosition();
                        if(!loading){
                            // Also requires the last item to be laid out, e.g. 4 children shown
                            // from first position 8 reach a total of 12.
                            if((visibleItemCount+pastVisiblesItems)>=totalItemCount){
                                // findFirstVisibleItemPosition returns -1 when nothing is laid
                                // out, which this excludes.
                                if(pastVisiblesItems>=0&&totalItemCount>=objectList.size()){
                                    // A null next-page URL means no request, but loading is still
                                    // set, so later scrolls stay idle until setLoaded runs.
                                    if(onLoadMoreListener!=null&&nextPageUrls.get(0).getNextPageUrl()!=null) onLoadMoreListener.onLoadMore(nextPageUrls.get(0).getNextPageUrl());
                                    loading=true;
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Called by the owner after a page has arrived, re-enabling the scroll trigger.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIDEO_ITEM_VIEW_TYPE:
                // Here it going to create layout of video list item
                View videoItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
                return new YouTubeViewHolder(videoItemLayoutView);
            case BANNER_AD_VIEW_TYPE:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_ad_view, parent, false);
                return new AdViewHolder(bannerLayoutView);
            // Covers the progress type and any other view type value.
            default:
                View progressBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_layout, parent, false);
                return new ProgressBarViewHolder(progressBarView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIDEO_ITEM_VIEW_TYPE:
                YouTubeViewHolder youTubeViewHolder = (YouTubeViewHolder) holder;
                // The cast holds because getItemViewType returned the video type only for
                // VideoDetails entries.
                VideoDetails videoDetails = (VideoDetails) videoArrayList.get(position);
                youTubeViewHolder.videoTitle.setText(videoDetails.getVideoName());
                 Glide.with(mainActivity)
                        .load(videoDetails.getURL())
                        .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb).error(R.mipmap.placehoder_tnb))
                        .into(youTubeViewHolder.videoImage);
                break;
            case BANNER_AD_VIEW_TYPE:
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                // The AdView is itself the list entry, so binding moves that view into this row's
                // container.
                AdView adView = (AdView) videoArrayList.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                // The container is cleared so a recycled row never holds an earlier ad beside the
                // new one.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent; addView throws if the ad is still attached to a
                // row it was bound to before.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
            default:
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = videoArrayList.get(position);
        // A null entry also yields the progress type, since instanceof is false for null.
        if (recyclerViewItem instanceof AdView) {
            return BANNER_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof VideoDetails) {
            return VIDEO_ITEM_VIEW_TYPE;
        } else {
            return PROGRESS_BAR_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    public class YouTubeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView videoTitle;
        ImageView videoImage;

        public YouTubeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            videoImage = itemView.findViewById(R.id.video_image);
            videoTitle = itemView.findViewById(R.id.video_title);
        }

        @Override
        public void onClick(View view) {
            // Position is taken at click time, so the video id matches the current list order.
            int position = getAdapterPosition();
            VideoDetails videoDetails = (VideoDetails) videoArrayList.get(position);
            Intent intent = new Intent(mainActivity, PlayVideo.class);
            intent.putExtra("videoId", videoDetails.getVideoId());
            mainActivity.startActivity(intent);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {


        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
