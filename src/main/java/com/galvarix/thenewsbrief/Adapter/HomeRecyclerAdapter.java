/*
 * Shows a mixed list of banner AdViews, news items and progress placeholders, picking each row's
 * layout from the runtime type of its entry. Paging is driven by a scroll listener on the
 * enclosing NestedScrollView. When the user scrolls down to the bottom, it passes the first stored
 * next-page URL to the OnLoadMoreListener and raises a loading flag that the caller clears with
 * setLoaded once results arrive. Binding a news row also moves the entries of mapTitleImageUrl
 * into the fragment's image slider, and a slider tap finds its post id by matching the image URL
 * in mapPostImageurl. Tapping a news row shows the shared interstitial if it is ready and opens
 * SpecificPost either directly or after the ad closes.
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

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.CustomTextDaimjiaSliderView.CustomTextSliderView;
import com.galvarix.thenewsbrief.Fragments.HomeFragmentTitle;
import com.galvarix.thenewsbrief.GetterSetter.CategoryNextPageUrl;
import com.galvarix.thenewsbrief.GetterSetter.MainCategoryDetails;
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

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSliderView.OnSliderClickListener {
    /**
     * Holds AdView, MainCategoryDetails and placeholder entries side by side; getItemViewType
     * decides each row from the entry's class, so the list order alone sets where ads and the
     * progress row appear.
     */
    private final ArrayList<Object> mainCategoryDetailsList;
    /**
     * These three codes are what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    private final int VIEW_NEWS = 1;
    private final int VIEW_AD = 0;
    private final int VIEW_PROGRESS = 2;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stays true from the first bottom-of-scroll trigger until setLoaded is called, so repeated
     * scrolls at the bottom do not fire duplicate page requests.
     */
    private boolean loading;
    private InterstitialAd interstitialAd;
    /**
     * mapTitleImageUrl maps a slider caption to an image URL and is emptied as sliders are built;
     * mapPostImageurl maps a numeric post id to an image URL and is only read.
     */
    private HashMap<String, String> mapTitleImageUrl, mapPostImageurl;
    private LinearLayoutManager layoutManager;
    private HomeFragmentTitle homeFragmentTitle;
    private NestedScrollView nestedScrollView;
    /**
     * Only the element at index 0 is read, as the source of the next page URL.
     */
    private ArrayList<CategoryNextPageUrl> pageUrls;

    public HomeRecyclerAdapter(final HomeFragmentTitle homeFragmentTitle, final ArrayList<Object> mainCategoryDetailsList, HashMap<String, String> map_title_image_url, HashMap<String, String> map_post_image_url, InterstitialAd interstitialAd, final ArrayList<CategoryNextPageUrl> pageUrls, final NestedScrollView nestedScrollView, final LinearLayoutManager layoutManager) {
        this.homeFragmentTitle = homeFragmentTitle;
        this.mainCategoryDetailsList = mainCategoryDetailsList;
        this.mapTitleImageUrl = map_title_image_url;
        this.mapPostImageurl = map_post_image_url;
        this.interstitialAd = interstitialAd;
        this.pageUrls = pageUrls;
        this.nestedScrollView = nestedScrollView;
        this.layoutManager = layoutManager;

        // Installed once in the constructor; it replaces any scroll listener already set on that
        // NestedScrollView.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view has no child when it holds no content, so there is nothing to
                // measure.
                if ((v.getChildAt(v.getChildCount() - 1) != null)) {
                    // The bottom is reached when scrollY covers the content height minus the
                    // viewport height. For example, with content 3000 px tall in a 1200 px view,
                    // this fires from scrollY 1800 on, and only while moving down (scrollY greater
                    // than oldScrollY).
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();


                        // The last laid-out row must reach the end: with 10 children starting at
                        // position 40 of 50, 10 + 40 >= 50 passes. findFirstVisibleItemPosition
                        // gives -1 when nothing is laid out, which the pastVisiblesItems >= 0 test
                        // rejects.
                        if (!loading
                                && (visibleItemCount + pastVisiblesItems >= totalItemCount)
                                && pastVisiblesItems >= 0 && totalItemCount >= mainCategoryDetailsList.size()) {
                            // The literal text "null" marks that there is no further page;
                            // "null".equals(null) is false, so a real null gets past this test and
                            // is caught by the next check.
                            if (onLoadMoreListener != null && pageUrls.size() > 0 && !"null".equals(pageUrls.get(0).getNextPageUrl())) {
                                Log.e("Adapter", "first if");
                                if (pageUrls.get(0).getNextPageUrl() != null) {
                                    Log.e("Adapter", "second if");
                                    onLoadMoreListener.onLoadMore(pageUrls.get(0).getNextPageUrl());
                                }
                            }
                            // The flag is raised whether or not onLoadMore was called, so no
                            // further page is requested until setLoaded runs.
                            loading = true;
                        }
                    }
                }
            }
        });
    }

    //call this method when u get the News response
    public void setLoaded() {
        // Lowering the flag lets the next downward scroll to the bottom trigger onLoadMore again.
        loading = false;
    }

    /**
     * Only one listener is kept; while it is null, reaching the bottom requests nothing but still
     * raises the loading flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // VIEW_AD and any unknown code fall through to the ad layout.
        if (viewType == VIEW_NEWS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item, viewGroup, false);
            holder = new HomeRecyclerAdapter.ViewHolder(view);
        } else if (viewType == VIEW_PROGRESS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .progress_bar_layout, viewGroup, false);
            holder = new ProgressBarViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .video_ad_view, viewGroup, false);
            holder = new AddViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {

        // VIEW_PROGRESS has no case, so a progress row is shown with no binding.
        final int type = getItemViewType(position);
        switch (type) {
            case VIEW_AD:
                HomeRecyclerAdapter.AddViewHolder addViewHolder = (HomeRecyclerAdapter.AddViewHolder) holder;
                final AdView adView = (AdView) mainCategoryDetailsList.get(position);
                ViewGroup adCardView = (ViewGroup) addViewHolder.itemView;
                // An AdView can have only one parent, and a recycled holder may still hold the ad
                // from another row, so the ad is detached from its old parent before being added;
                // adding a view that still has a parent throws IllegalStateException.
                if (adCardView.getChildCount() > 0)
                    adCardView.removeAllViews();
                if (adView.getParent() != null) {
                    Log.e("HomeAdapter", "adView Parent");
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);

                break;
            case VIEW_NEWS:
                final MainCategoryDetails mainCategoryDetails = (MainCategoryDetails) mainCategoryDetailsList.get(position);
                final HomeRecyclerAdapter.ViewHolder viewHolder = (HomeRecyclerAdapter.ViewHolder) holder;
                viewHolder.tv.setText(mainCategoryDetails.getCategoryPostTitle());

                // Glide loads the image with the static MainActivity.mainActivity as context; the
                // placeholder image is shown while loading and also on failure.
                Glide.with(MainActivity.mainActivity).load(mainCategoryDetails.getCategoryImageUrl())
                        .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb)
                                .error(R.mipmap.placehoder_tnb)).into(viewHolder.img);
                // Because the loop removes every entry, only the first news bind after the map is
                // filled adds sliders, and later binds find the map empty. HashMap iteration order
                // is unspecified, so slides do not keep insertion order.
                Iterator<HashMap.Entry<String, String>> iterator = mapTitleImageUrl.entrySet().iterator();

                // Each slider entry is added once and then removed from the map
                while (iterator.hasNext()) {

                    HashMap.Entry<String, String> pairs = iterator.next();
                    String url = pairs.getValue();
                    String title = pairs.getKey();

                    CustomTextSliderView textSliderView = new CustomTextSliderView(MainActivity.mainActivity);

                    System.out.print("txt-->" + title + "url-->" + url);
                    textSliderView
                            .description(title)
                            .image(url)
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(this);

                    homeFragmentTitle.homeSlider.addSlider(textSliderView);

                    // The image URL is stored under "extra" so onSliderClick can match it against
                    // the values of mapPostImageurl.
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra", url);
                    // Removing through the iterator is what allows the map to shrink during the
                    // loop without a ConcurrentModificationException.
                    iterator.remove();

                }
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // The keys of mapPostImageurl are post ids and must parse as integers, or parseInt throws
        // NumberFormatException. The loop stops at the first match, so one tap opens one post even
        // when several share the URL.
        String extra = String.valueOf(slider.getBundle().get("extra"));
        // A linear scan that matches by value, not by key, because the slide only carries its
        // image URL.
        Iterator<HashMap.Entry<String, String>> iterator = mapPostImageurl.entrySet().iterator();
        while (iterator.hasNext()) {

            HashMap.Entry<String, String> pairs = iterator.next();
            String url = pairs.getValue();
            String postId = pairs.getKey();

            if (extra.equals(url)) {
                int post_id = Integer.parseInt(postId);
                Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                intent.putExtra("postId", post_id);
                MainActivity.mainActivity.startActivity(intent);
                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return mainCategoryDetailsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An AdView becomes an ad row and a MainCategoryDetails becomes a news row; anything else,
        // including a null entry, becomes the progress row.
        Object o = mainCategoryDetailsList.get(position);
        if (o instanceof AdView) {
            return VIEW_AD;
        } else if (o instanceof MainCategoryDetails) {
            return VIEW_NEWS;
        } else
            return VIEW_PROGRESS;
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

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv;
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            // The whole row is clickable, not just the title or image.
            view.setOnClickListener(this);
            tv = view.findViewById(R.id.news_post_title);
            img = view.findViewById(R.id.news_post_image);
        }

        @Override
        public void onClick(View v) {
            // A new listener replaces the previous one on every tap, and the shared interstitial
            // carries it to its later events.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.e("HomeFragmentTitle", "on ad loaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.e("HomeFragmentTitle", "on ad failed to load" + errorCode);
                    // When a load fails, another ad is requested at once, so a later tap may find
                    // one ready.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    Log.e("HomeFragmentTitle", "on ad opened");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    int position = getAdapterPosition();
                    MainCategoryDetails mainCategoryDetails = (MainCategoryDetails) mainCategoryDetailsList.get(position);
                    int post_id = Integer.parseInt(mainCategoryDetails.getCategoryPostId());
                    System.out.println(post_id);

                    Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                    intent.putExtra("postId", post_id);
                    MainActivity.mainActivity.startActivity(intent);
                }
            });
            // Only news rows open a post; a tap that lands on any other entry type does nothing
            // here.
            Object o = mainCategoryDetailsList.get(getAdapterPosition());
            if (o instanceof MainCategoryDetails) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("HomeRecyclerAdapter", "The interstitial wasn't loaded yet.");
                    int position = getAdapterPosition();
                    MainCategoryDetails mainCategoryDetails = (MainCategoryDetails) mainCategoryDetailsList.get(position);
                    // The post id must be numeric text, or parseInt throws NumberFormatException.
                    int post_id = Integer.parseInt(mainCategoryDetails.getCategoryPostId());
                    System.out.println(post_id);

                    Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                    intent.putExtra("postId", post_id);
                    MainActivity.mainActivity.startActivity(intent);
                }
            }

        }
    }
}
