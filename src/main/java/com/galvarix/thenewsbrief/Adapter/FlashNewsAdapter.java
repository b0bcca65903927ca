/*
 * Shows one list that mixes flash news items, banner AdViews and loading placeholders. Each row's
 * view type is chosen from the runtime class of its element in flashNewsArrayList. Paging is
 * driven by a scroll listener on the enclosing NestedScrollView, not by the RecyclerView. On a
 * downward scroll to the bottom, it calls onLoadMore with the first next-page URL and sets
 * loading. The caller must call setLoaded once the new page is in place, or no further page is
 * requested. Tapping a news item shows the shared interstitial if it is ready and opens
 * SpecificPost when the ad closes. Otherwise SpecificPost opens at once.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.galvarix.thenewsbrief.GetterSetter.FlashNews;
import com.galvarix.thenewsbrief.GetterSetter.FlashNextPageUrl;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FlashNewsAdapter extends RecyclerView.Adapter {

    private ArrayList<Object> flashNewsArrayList;
    /**
     * Row type codes; FLASH_PROGRESS covers any element that is neither an AdView nor a FlashNews.
     */
    private final int FLASH_NEWS = 1, FLASH_AD = 0, FLASH_PROGRESS = 2;
    private Context context;
    private NestedScrollView nestedScrollView;
    private LinearLayoutManager layoutManager;
    /**
     * Guards against repeated page requests while a page is pending; cleared only by setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Only element 0 is consulted; its URL, or the literal string "null", decides whether another
     * page exists.
     */
    private ArrayList<FlashNextPageUrl> flashNextPageUrls;
    private InterstitialAd interstitialAd;

    public FlashNewsAdapter(Context context, final ArrayList<Object> flashNewsArrayList, final LinearLayoutManager layoutManager, NestedScrollView nestedScrollView, final ArrayList<FlashNextPageUrl> flashNextPageUrls, InterstitialAd interstitialAd) {

        this.context = context;
        this.flashNewsArrayList = flashNewsArrayList;
        this.layoutManager = layoutManager;
        this.nestedScrollView = nestedScrollView;
        this.flashNextPageUrls = flashNextPageUrls;
        this.interstitialAd = interstitialAd;

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child of the scroll view is its content; the null check covers a scroll
                // view with no children.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom is reached when scrollY is at least content height minus viewport
                    // height. For example, with content 3000 and viewport 1000, any scrollY of
                    // 2000 or more counts. It must also be moving down (scrollY > oldScrollY).
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {

                        // These counts come from the RecyclerView's layout manager, whose state
                        // follows what is laid out inside the scroll view.
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        // visible + first-visible >= total means the last item has been laid out.
                        // totalItemCount >= list size keeps it from firing before the layout
                        // manager has seen every element.
                        if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount
                                && pastVisiblesItems >= 0 && totalItemCount >= flashNewsArrayList.size()) {

                            // The string "null" is treated as the end of the pages, separately
                            // from a null reference, which is checked below.
                            if (onLoadMoreListener != null
                                    && flashNextPageUrls.size() > 0
                                    && !"null".equals(flashNextPageUrls.get(0).getFlashNextPageUrl())) {

                                Log.e("Adapter", "first if");

                                if (flashNextPageUrls.get(0).getFlashNextPageUrl() != null) {

                                    Log.e("Adapter", "second if");
                                    onLoadMoreListener.onLoadMore(flashNextPageUrls.get(0).getFlashNextPageUrl());

                                }

                            }

                            // Set even when no request was made, for example on the last page, so
                            // later bottom scrolls do nothing until setLoaded is called.
                            loading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Call after the requested page has been appended, so the next scroll to the bottom can fetch
     * again.
     */
    public void setLoaded() {

        loading = false;

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == FLASH_NEWS) {

            View view = LayoutInflater.from(context).inflate(R.layout.flash_news_item, parent, false);

            holder = new ViewHolder(view);

        } else if (viewType == FLASH_AD) {

            View viewAd = LayoutInflater.from(context).inflate(R.layout.video_ad_view, parent, false);

            holder = new AddViewHolder(viewAd);

        } else {

            View viewProgress = LayoutInflater.from(context).inflate(R.layout.progress_bar_layout, parent, false);

            holder = new ProgressBarViewHolder(viewProgress);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatch follows getItemViewType; progress rows need no binding and fall through the
        // switch.
        int viewType = getItemViewType(position);

        switch (viewType) {

            case FLASH_NEWS:

                FlashNews flashNews = (FlashNews) flashNewsArrayList.get(position);
                ViewHolder newsHolder = (ViewHolder) holder;
                newsHolder.flashTitle.setText(flashNews.getTitle());
                Glide.with(MainActivity.mainActivity)
                        .load(flashNews.getImageUrl())
                        .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb).error(R.mipmap.placehoder_tnb))
                        .into(newsHolder.flashImage);

                break;

            case FLASH_AD:

                AddViewHolder bannerHolder = (AddViewHolder) holder;
                // The AdView instance itself lives in the data list and is moved into whichever
                // card view this holder owns.
                AdView adView = (AdView) flashNewsArrayList.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;

                // A recycled card may still hold a previous ad, so it is emptied first.
                if (adCardView.getChildCount() > 0) {

                    adCardView.removeAllViews();
                }
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so it is detached from any earlier card.
                if (adView.getParent() != null) {

                    Log.e("HomeAdapter", "adView Parent");
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adCardView.addView(adView);
                break;

        }

    }

    @Override
    public int getItemViewType(int position) {

        Object recyclerViewItem = flashNewsArrayList.get(position);

        // AdView is tested first; anything matching neither class is treated as a progress row.
        if (recyclerViewItem instanceof AdView) {

            return FLASH_AD;

        } else if (recyclerViewItem instanceof FlashNews) {

            return FLASH_NEWS;

        } else {

            return FLASH_PROGRESS;

        }

    }

    @Override
    public int getItemCount() {

        return flashNewsArrayList.size();

    }

    private class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view) {
            super(view);
        }

    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView flashImage;
        TextView flashTitle;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            flashImage = view.findViewById(R.id.image_flash_news);
            flashTitle = view.findViewById(R.id.flash_title);

        }

        @Override
        public void onClick(View v) {

            // A fresh listener is installed on the shared interstitial each time an item is
            // tapped. Only the last tapped item decides what opens after the ad.
            interstitialAd.setAdListener(new AdListener() {

                public void onAdLoaded() {

                    Log.e("HomeFragmentTitle", "on ad loaded");

                }

                public void onAdFailedToLoad(int errorCode) {

                    Log.e("HomeFragmentTitle", "on ad failed to load" + errorCode);
                    // A failed load starts a new request, so the ad may be ready on a later tap.
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                }

                public void onAdOpened() {

                    Log.e("HomeFragmentTitle", "on ad opened");

                }

                public void onAdClosed() {

                    // Position is read when the ad closes, so it reflects any list changes made
                    // while the ad was showing.
                    int position = getAdapterPosition();
                    FlashNews flashNews = (FlashNews) flashNewsArrayList.get(position);
                    // The post id is a String in FlashNews, and a non-numeric value makes parseInt
                    // throw here.
                    int postId = Integer.parseInt(flashNews.getPost_id());
                    System.out.println(postId);

                    Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                    intent.putExtra("postId", postId);
                    MainActivity.mainActivity.startActivity(intent);

                }
            });

            FlashNews item = (FlashNews) flashNewsArrayList.get(getAdapterPosition());

            if (item instanceof FlashNews) {

                // When the ad is ready, navigation is deferred to onAdClosed above. Otherwise the
                // post opens immediately with the same intent.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();

                } else {

                    Log.d("HomeRecyclerAdapter", "The interstitial wasn't loaded yet.");

                    int position = getAdapterPosition();
                    FlashNews flashNews = (FlashNews) flashNewsArrayList.get(position);
                    int postId = Integer.parseInt(flashNews.getPost_id());
                    System.out.println(postId);

                    Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                    intent.putExtra("postId", postId);
                    MainActivity.mainActivity.startActivity(intent);

                }
            }

        }
    }
}
