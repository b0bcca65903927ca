/*
 * Shows one news category as a paged list of titles with inline banner ads, below a top banner and
 * an image slider. onCreateView looks up the category from the position argument, builds a
 * first-page URL for 10 items and calls loadData. Later pages come through the adapter's load-more
 * callback, which adds a null loading row and calls showNextPageData. dataList is shared with the
 * adapter and mixes news items, AdView rows and that null row; each page ends with one AdView, and
 * those ads load in a chain starting at newsListSize. nextPageUrls is also handed to the adapter
 * and holds the next page URL read from the responses.
 */
package com.galvarix.thenewsbrief.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Adapter.HomeRecyclerAdapter;
import com.galvarix.thenewsbrief.GetterSetter.CategoryNextPageUrl;
import com.galvarix.thenewsbrief.GetterSetter.MainCategoryDetails;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentTitle extends Fragment {
    View rootView;
    public LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    public HomeRecyclerAdapter homeRecyclerAdapter;
    /**
     * Rows shown by the adapter, in order: MainCategoryDetails news items, one AdView after each
     * page, and a null entry while a page is loading.
     */
    private ArrayList<Object> dataList;
    private static final String ARG_POSITION = "position";
    String newsByCategoryUrl;
    /**
     * These two maps are filled only by loadData: one maps post_id to the full image URL, the
     * other maps title to the image URL with the BASE_URL_IMAGE prefix. A repeated key keeps the
     * last value.
     */
    private HashMap<String, String> mapPostIdImageUrl = new HashMap<String, String>();
    private HashMap<String, String> mapTitleImageUrl = new HashMap<String, String>();

    /**
     * Handler bound to the thread that creates the fragment; it delays the rebind of the newest
     * banner row by 3000 ms.
     */
    private Handler handler = new Handler();


    /**
     * Stores position in the arguments bundle, where it survives fragment recreation. onCreate
     * reads it back, and onCreateView uses it as an index into GlobalValues.mainCategories.
     */
    public static HomeFragmentTitle newInstance(int position) {
        HomeFragmentTitle f = new HomeFragmentTitle();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    private int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by newInstance, so a fragment created any other way has none and
        // this line throws.
        position = getArguments().getInt(ARG_POSITION);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_title_list, container, false);
        mAdView = rootView.findViewById(R.id.home_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(MainActivity.mainActivity);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest2);

        nestedScrollView = rootView.findViewById(R.id.nested_scrolling_view);
        nestedScrollView.setFillViewport(true);
        recyclerView = rootView.findViewById(R.id.home_recycler_list);
        dataList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the outer NestedScrollView scrolls the list and the slider
        // together. The adapter also receives that scroll view and the layout manager.
        recyclerView.setNestedScrollingEnabled(false);
        //sliderLayout//
        homeSlider = rootView.findViewById(R.id.home_slider);
        homeSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        homeSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        homeSlider.setCustomAnimation(new DescriptionAnimation());
        homeSlider.setDuration(6000);
        String categoryId = GlobalValues.mainCategories.get(position).getCategoryId();
        // Example: categoryId "5" gives newsByCategory + "5" + newsByCategoryLimit + "10" +
        // newsByCategoryPage + "1", which is page 1 with 10 items.
        newsByCategoryUrl = GlobalUrls.newsByCategory + categoryId + GlobalUrls.newsByCategoryLimit + "10" + GlobalUrls.newsByCategoryPage + "1";
        System.out.println("newCategory" + newsByCategoryUrl);
        // loadData only queues the request. Its response calls notifyDataSetChanged on
        // homeRecyclerAdapter, so the adapter created below has to be assigned before that
        // response is handled.
        loadData(newsByCategoryUrl);
        homeRecyclerAdapter = new HomeRecyclerAdapter(this, dataList, mapTitleImageUrl, mapPostIdImageUrl, mInterstitialAd,
        nextPageUrls,nestedScrollView,layoutManager);
        recyclerView.setAdapter(homeRecyclerAdapter);
        // The adapter calls this with a URL taken from nextPageUrls. The null row added here is
        // the loading row, and both callbacks of showNextPageData remove it as the last item.
        homeRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(String nextPageUrl) {
                //add progress item //
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        dataList.add(null);
                        Log.e("Activity", "ArraySize" + dataList.size());
                        homeRecyclerAdapter.notifyItemInserted(dataList.size() - 1);

                    }
                });
                if (nextPageUrl != null) {
                    Log.e("HomeFragment", "loading next page data" + nextPageUrl);
                    showNextPageData(nextPageUrl);
                }
            }
        });

        return rootView;
    }

    public ArrayList<CategoryNextPageUrl> nextPageUrls = new ArrayList<CategoryNextPageUrl>();

    /**
     * Fetches a later page, swaps nextPageUrls to hold that page's next URL, and appends its items
     * plus one banner AdView.
     */
    private void showNextPageData(String nextPageUrl) {
        Log.e("Activty", "callingnext pageurl");
        GlobalValues.requestQueue = MySingleton.getInstance(MainActivity.mainActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                nextPageUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // remove progress view
                            dataList.remove(dataList.size() - 1);
                            // After the removal, the list size equals the removed row's old index.
                            // With 12 rows and the null at 11, the size drops to 11 and row 11 is
                            // reported removed.
                            homeRecyclerAdapter.notifyItemRemoved(dataList.size());
                            // Taken after the loading row is gone, so start is the index of the
                            // first new news item.
                            int start = dataList.size();
                            // Cleared before parsing, so afterwards the list holds at most one
                            // URL. It holds none when next_page_url is absent or JSON null, or
                            // when parsing fails before that point.
                            nextPageUrls.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.isNull("next_page_url")) {
                                CategoryNextPageUrl pageUrl = new CategoryNextPageUrl();
                                pageUrl.setNextPageUrl(GlobalUrls.BASE_URL + jsonObject.getString("next_page_url"));
                                nextPageUrls.add(pageUrl);
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                MainCategoryDetails categoryDetails = new MainCategoryDetails();
                                categoryDetails.setCategoryPostId(data.getString("post_id"));
                                categoryDetails.setCategoryPostTitle(data.getString("title"));
                                categoryDetails.setCategoryImageUrl(GlobalUrls.baseImageUrl + data.getString("image_url"));
                                // Unlike loadData, later pages give each item view type 1 and add
                                // nothing to the two image-URL maps.
                                categoryDetails.setView_type(1);
                                dataList.add(categoryDetails);


                            }
                            // newsListSize is the index the banner appended next will take.
                            // Example: start 11 with 10 items gives size 21, the AdView lands at
                            // 21, and rows 11 through 21 (11 rows) are reported inserted.
                            newsListSize = dataList.size();
                            Log.e("Home fragemetn size", String.valueOf(dataList.size()));
                            addBannerAds();
                            homeRecyclerAdapter.notifyItemRangeInserted(start, dataList.size() - start);
                            loadBannerAds();
                            // The runnable reads newsListSize when it fires. If another page lands
                            // within 3000 ms, it rebinds that newer page's banner row instead.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    homeRecyclerAdapter.notifyItemChanged(newsListSize);
                                }
                            }, 3000);
                            // Reached when the whole response parses; the catch and the error
                            // listener call it too, so a later scroll asks again.
                            homeRecyclerAdapter.setLoaded();

                        } catch (Exception e) {
                            homeRecyclerAdapter.setLoaded();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading row goes and paging can start again.
                dataList.remove(dataList.size() - 1);
                homeRecyclerAdapter.notifyItemRemoved(dataList.size());
                homeRecyclerAdapter.setLoaded();
                // Only ServerError shows a toast, while the fragment is still shown; timeouts and
                // connection errors are only logged.
                if (error instanceof ServerError && getContext() != null) {
                    Toast.makeText(getContext(), "Server Error Please Try After Some Time", Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();


            }
        });
        MySingleton.getInstance(MainActivity.mainActivity).addToRequestQueue(stringRequest);
        // Each attempt times out after 120000 ms, with up to 2 retries. A backoff multiplier of
        // 1.0 doubles the timeout on each retry, giving 120 s, 240 s, then 480 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000, 2,
                1.0f));


    }

    private AdView mAdView;
    private static String BannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    public SliderLayout homeSlider;
    public InterstitialAd mInterstitialAd;
    NestedScrollView nestedScrollView;
    /**
     * Index of the most recently appended list AdView, equal to the number of rows before it when
     * it was added.
     */
    int newsListSize;

    /**
     * Appends an unloaded banner AdView as the last row; loadBannerAd later finds it by index and
     * sends its request.
     */
    private void addBannerAds() {
        AdView adView = new AdView(MainActivity.mainActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_LIST_BANNER_AD_UNIT_ID");
        dataList.add(adView);
    }

    private void loadBannerAds() {
        // Load the first banner ad in the items list (subsequent ads will be loaded automatically in sequence).
        loadBannerAd(newsListSize);

    }

    /**
     * Loads the AdView at index, then, whether it loads or fails, moves on to index + 11, the slot
     * one 10-item page plus its banner later. Example: after the first page the ad sits at 10, so
     * the chain next tries 21, which stops at once while the list has 11 rows. The chain stops
     * once index reaches the list size, and a row at index that is not an AdView throws
     * ClassCastException.
     */
    private void loadBannerAd(final int index) {

        if (index >= dataList.size()) {
            return;
        }

        Object item = dataList.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("homeFragment", "index" + newsListSize);

                // The previous banner ad loaded successfully, call this method again for the next banner ad in the items list.
                loadBannerAd(index + 11);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load the next ad in the items list.
                Log.e("HomeFragmentTitle", "The previous banner ad failed to load. Attempting to" + " load the next banner ad in the items list.");
                loadBannerAd(index + 11);
            }
        });

        // Send the ad request to load the banner ad.
        adView.loadAd(new AdRequest.Builder().addTestDevice(GlobalValues.android_id).build());

    }

    /**
     * Pauses the top banner and every AdView row; onResume and onDestroy walk the list the same
     * way to resume or destroy them.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        for (Object item : dataList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null)
            mAdView.resume();
        for (Object item : dataList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.resume();
                }
            }
        }
        Log.e("HomeFRagmentTitle", "onReume");
        super.onResume();

    }


    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        for (Object item : dataList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.destroy();
                }
            }

        }
        super.onDestroy();
    }

    /**
     * Fetches the first page. It adds that page's next URL to nextPageUrls without clearing the
     * list, appends each item and records its image URL in both maps, refreshes the whole list,
     * then appends and loads one banner AdView. It adds no loading row and never calls setLoaded.
     */
    public void loadData(String url) {
        Log.e("Activty", "comes here");

        GlobalValues.requestQueue = MySingleton.getInstance(MainActivity.mainActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("next_page_url")) {
                        CategoryNextPageUrl pageUrl = new CategoryNextPageUrl();
                        pageUrl.setNextPageUrl(GlobalUrls.BASE_URL + jsonObject.getString("next_page_url"));
                        nextPageUrls.add(pageUrl);
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        MainCategoryDetails categoryDetails = new MainCategoryDetails();
                        categoryDetails.setCategoryPostId(data.getString("post_id"));
                        categoryDetails.setCategoryPostTitle(data.getString("title"));
                        categoryDetails.setCategoryImageUrl(GlobalUrls.baseImageUrl + data.getString("image_url"));
                        dataList.add(categoryDetails);
                        mapPostIdImageUrl.put(data.getString("post_id"), GlobalUrls.baseImageUrl + data.getString("image_url"));
                        mapTitleImageUrl.put(data.getString("title"), GlobalUrls.BASE_URL_IMAGE + data.getString("image_url"));

                    }
                    homeRecyclerAdapter.notifyDataSetChanged();
                    newsListSize = dataList.size();
                    Log.e("Home fragemetn size", String.valueOf(dataList.size()));
                    addBannerAds();
                    loadBannerAds();

                } catch( Exception e){
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same toast rule as in showNextPageData. Nothing needs undoing here, since this
                // load adds no rows before its response arrives.
                if(error instanceof ServerError && getContext() != null)
                {
                    Toast.makeText(getContext(),"Server Error Please Try After Some Time",Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();


            }
        });
        MySingleton.getInstance(MainActivity.mainActivity).addToRequestQueue(stringRequest);
        // Same timeouts as for later pages: 120 s, 240 s, then 480 s over up to 3 attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000, 2,
                1.0f));


    }


}
