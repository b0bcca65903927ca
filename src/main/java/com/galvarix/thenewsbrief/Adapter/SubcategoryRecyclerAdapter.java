/*
 * Shows a mixed list of subcategory posts, banner ads and loading rows, fills a headline image
 * slider, and asks for the next page when the outer scroll view reaches its bottom. Each entry's
 * runtime type picks its row kind in getItemViewType, and onCreateViewHolder and onBindViewHolder
 * follow that choice and cast the entry to match. The scroll listener and setLoaded share the
 * loading flag: once the listener triggers, no further request is made until the owner calls
 * setLoaded. Tapping a post row or a slider image opens SpecificPost with an integer post id; a
 * row tap first shows the interstitial ad when one is ready.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.CustomTextDaimjiaSliderView.CustomTextSliderView;
import com.galvarix.thenewsbrief.Fragments.SubcategoryFragmentTitle;
import com.galvarix.thenewsbrief.GetterSetter.SubcategoryDetails;
import com.galvarix.thenewsbrief.GetterSetter.SubcategoryNextPageUrl;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.galvarix.thenewsbrief.Activities.MainActivity.mainActivity;

public class SubcategoryRecyclerAdapter extends RecyclerView.Adapter implements BaseSliderView.OnSliderClickListener{
    private static final int SUB_NEWS_VIEW_TYPE = 0;
    /**
     * Shared with the caller and only read here; entries may be SubcategoryDetails, AdView or
     * anything else, and anything else is drawn as a progress row.
     */
    private final ArrayList<Object> subcategoryDataList;
    /**
     * Maps post id to image URL; onSliderClick searches its values to turn a tapped slide back
     * into a post id.
     */
    public HashMap<String, String> mapSubcategoryPostIdImageUrl;
    /**
     * Maps slider caption to image URL; onBindViewHolder empties it as it moves each pair into the
     * slider.
     */
    public HashMap<String,String> mapSubcategoryTitleImageUrl;
    public SubcategoryFragmentTitle subcategoryFragmentTitle;
    private LinearLayoutManager layoutManager;
    private NestedScrollView nestedScrollView;
    /**
     * True from the moment the scroll listener triggers until setLoaded is called, so one long
     * scroll cannot fire repeated requests.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private ArrayList<SubcategoryNextPageUrl> nextPageUrls;
    private static final int SUB_AD_VIEW_TYPE = 1;
    private final int SUB_NEWS_PROGRESS = 2;
    private InterstitialAd interstitialAd;

    public SubcategoryRecyclerAdapter(final SubcategoryFragmentTitle subcategoryFragmentTitle, final ArrayList<Object> subcategoryData, HashMap<String, String> subMapPostIdImageUrl, HashMap<String, String> subMapTitleImageUrl, InterstitialAd ad, ArrayList<SubcategoryNextPageUrl> subNextPageUrls, final LinearLayoutManager layoutManager, NestedScrollView nestedScrollView) {
        this.subcategoryFragmentTitle=subcategoryFragmentTitle;
        this.subcategoryDataList=subcategoryData;
        this.mapSubcategoryPostIdImageUrl=subMapPostIdImageUrl;
        this.mapSubcategoryTitleImageUrl=subMapTitleImageUrl;
        this.interstitialAd = ad;
        this.nextPageUrls = subNextPageUrls;
        this.layoutManager=layoutManager;
        this.nestedScrollView=nestedScrollView;
        // The end of the list is detected from the outer scroll view's offset, not from
        // RecyclerView scroll callbacks.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(v.getChildAt(v.getChildCount()-1) != null){
                    // Fires only on a downward scroll at the bottom: with a last child 3000 px
                    // tall and a 1000 px viewport, scrollY must be at least 2000 and larger than
                    // oldScrollY.
                    if((scrollY>=(v.getChildAt(v.getChildCount()-1).getMeasuredHeight()-v.getMeasuredHeight()))&&scrollY>oldScrollY){
                        final int visibleItemCount=layoutManager.getChildCount();
                        final int totalItemCount=layoutManager.getItemCount();
                        final int pastVisiblesItems=layoutManager.findFirstVisibleItemPosition();
                        if(!loading){
                            // Also requires the last item to be laid out, e.g. 5 children shown
                            // from first position 15 reach a total of 20.
                            if((visibleItemCount+pastVisiblesItems)>=totalItemCount){
                                // findFirstVisibleItemPosition returns -1 when nothing is laid
                                // out, which this excludes.
                                if(pastVisiblesItems>=0&&totalItemCount>=subcategoryData.size()){
                                    // Only the first next-page entry is used; an empty list, the
                                    // literal string "null" or a null URL means no request is
                                    // made.
                                    if (onLoadMoreListener != null && nextPageUrls.size()>0 && !"null".equals(nextPageUrls.get(0).getNextPageUrl())) {
                                        Log.e("Adapter", "first if");
                                        if (nextPageUrls.get(0).getNextPageUrl() != null) {
                                            Log.e("Adapter","second if");
                                            onLoadMoreListener.onLoadMore(nextPageUrls.get(0).getNextPageUrl());
                                        }
                                    }
                                    // Set even when no request was made, so later scrolls stay
                                    // idle until setLoaded runs.
                                    loading = true;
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
        RecyclerView.ViewHolder holder;
        // Any view type other than post or progress gets the ad container layout.
        if (viewType == SUB_NEWS_VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == SUB_NEWS_PROGRESS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_layout, parent, false);
            holder = new ProgressBarViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_ad_view, parent, false);
            holder = new AddViewHolder(v);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case SUB_NEWS_VIEW_TYPE:
                Log.e("SubcategoryAdapter", "position newstype" + position);
                // The cast holds because getItemViewType returned the post type only for
                // SubcategoryDetails entries.
                SubcategoryDetails subcategoryDetails=(SubcategoryDetails)subcategoryDataList.get(position);
                ((ViewHolder) holder).tv.setText(subcategoryDetails.getSubcategoryTitle());
                Glide.with(mainActivity)
                        .load(subcategoryDetails.getSubcategoryImageUrl())
                        .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb).error(R.mipmap.placehoder_tnb))
                        .into(((ViewHolder)holder).img);
                // Each caption and URL pair is added to the fragment's slider and then removed
                // from the map, so every pair becomes a slide once however many post rows are
                // bound later; new slides appear only after the map is refilled.
                for (Iterator<Map.Entry<String, String>> it =mapSubcategoryTitleImageUrl.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<String, String> pairs = it.next();
                    String url= pairs.getValue();
                    String text= pairs.getKey();
                    CustomTextSliderView customTextSliderView=new CustomTextSliderView(mainActivity);
                    System.out.print("txt-->"+text+"url-->"+url);
                    customTextSliderView.description(text)
                            .image(url)
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(this);
                    subcategoryFragmentTitle.subcategorySlider.addSlider(customTextSliderView);
                    // The image URL is kept in the slide's bundle under "extra" so onSliderClick
                    // can recover it.
                    customTextSliderView.bundle(new Bundle());
                    customTextSliderView.getBundle()
                            .putString("extra",url);
                    // Removing through the iterator avoids the ConcurrentModificationException a
                    // direct map removal would cause mid-loop.
                    it.remove();
                }
                break;
            case SUB_AD_VIEW_TYPE:
                Log.e("SubcategoryAdapter", "position adtype" + position);
                final AddViewHolder bannerHolder = (AddViewHolder) holder;
                // The AdView is itself the list entry, so binding moves that view into this row's
                // container.
                final AdView adView = (AdView) subcategoryDataList.get(position);
                final ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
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
    public int getItemCount() {
        return subcategoryDataList.size();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reverse lookup: every post whose image URL equals the slide's URL starts SpecificPost,
        // and a non-numeric post id makes parseInt throw NumberFormatException.
        String imageUrl=String.valueOf(slider.getBundle().get("extra"));
        for(Iterator<Map.Entry<String, String>> it =mapSubcategoryPostIdImageUrl.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> pairs = it.next();
            String url= pairs.getValue();
            String postId= pairs.getKey();
            if(imageUrl.equals(url)) {
                int postIdInt = Integer.parseInt(postId);
                Intent intent = new Intent(mainActivity, SpecificPost.class);
                intent.putExtra("postId", postIdInt);
                mainActivity.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry also yields the progress type, since instanceof is false for null.
        Object recyclerViewItem = subcategoryDataList.get(position);
        if (recyclerViewItem instanceof AdView) {
            return SUB_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof SubcategoryDetails) {
            return SUB_NEWS_VIEW_TYPE;
        } else {
            return SUB_NEWS_PROGRESS;
        }
    }
    private class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View v) {
            super(v);
        }
    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Post row; clicks look up the entry by getAdapterPosition at click time, so the id matches
     * the current list order.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv;
        ImageView img;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            tv = v.findViewById(R.id.news_post_title);
            img = v.findViewById(R.id.news_post_image);
        }

        @Override
        public void onClick(View v) {
            // The listener is replaced on every click, so onAdClosed opens the post of the row
            // tapped last.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Position is read again when the ad closes, after the user has dismissed it.
                    int position = getAdapterPosition();
                    SubcategoryDetails subcategoryDetails = (SubcategoryDetails) subcategoryDataList.get(position);
                    int postId = Integer.parseInt(subcategoryDetails.getSubcategoryPostId());
                    System.out.println(postId);
                    Intent intent = new Intent(mainActivity, SpecificPost.class);
                    intent.putExtra("postId", postId);
                    mainActivity.startActivity(intent);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("HomeFragmentTitle", "on ad failed to load" + i);
                    // Requests a fresh ad after a failure so a later click may have one ready.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdOpened() {
                    Log.e("HomeFragmentTitle", "on ad opened");
                }

                @Override
                public void onAdLoaded() {
                    Log.e("HomeFragmentTitle", "on ad loaded");
                }
            });
            SubcategoryDetails subcategoryDetails = (SubcategoryDetails) subcategoryDataList.get(getAdapterPosition());
            if (subcategoryDetails instanceof SubcategoryDetails) {
                // If no ad is ready, the post opens at once instead of waiting.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    int position = getAdapterPosition();
                    SubcategoryDetails details = (SubcategoryDetails) subcategoryDataList.get(position);
                    int postId = Integer.parseInt(details.getSubcategoryPostId());
                    System.out.println(postId);
                    Intent intent = new Intent(mainActivity, SpecificPost.class);
                    intent.putExtra("postId", postId);
                    mainActivity.startActivity(intent);
                }
            }
        }
    }
}
