/*
 * Shows a scrolling list of news titles for one subcategory, picked by the position argument from
 * GlobalValues.subcategories, under a top banner ad and an image slider. onCreateView queues a
 * request for the first page, and loadData parses the reply into subcategoryDataList, which the
 * adapter shares with this class along with the next-page URL list and the image-URL maps. When
 * the adapter's load-more listener fires, a null loading row is appended and
 * subcategoryNextPageData fetches the given page, replacing that row with new items. After each
 * page one banner AdView is appended to the list and requested, and the lifecycle callbacks pause,
 * resume and destroy every AdView found in the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Adapter.SubcategoryRecyclerAdapter;
import com.galvarix.thenewsbrief.GetterSetter.SubcategoryDetails;
import com.galvarix.thenewsbrief.GetterSetter.SubcategoryNextPageUrl;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class SubcategoryFragmentTitle extends Fragment {
    private static final String ARG_POSITION= "position";

    private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
    public int position;
    public SliderLayout subcategorySlider;
    View rootView;
    public RecyclerView subcategoryRecyclerView;
    /**
     * Holds SubcategoryDetails rows, AdView rows and, while a page is loading, one trailing null
     * row; the adapter is given this same list, so every add or remove here is followed by a
     * notify call.
     */
    public ArrayList<Object> subcategoryDataList;
    SubcategoryRecyclerAdapter subcategoryRecyclerAdapter;
    public LinearLayoutManager layoutManager;
    public boolean loading=false;
    /**
     * Filled only from the first page: each post id maps to baseImageUrl plus the image path, and
     * a later post with the same id replaces the earlier entry.
     */
    HashMap<String,String> mapSubcategoryPostIdImageUrl = new HashMap<>();
    /**
     * Title keys map to BASE_URL_IMAGE plus the image path, a different prefix from the post-id
     * map; two posts with the same title keep only the last one's URL.
     */
    HashMap<String,String> mapSubcategoryTitleImageUrl = new HashMap<>();
    private Handler handler = new Handler();
    /**
     * Shared with the adapter; subcategoryNextPageData clears it before adding, so after a paged
     * load it holds at most one URL, and none when the server sends a null next_page_url.
     */
    private ArrayList<SubcategoryNextPageUrl> subcategoryNextPageUrls;
    TextView invisibleText;
    LinearLayout visibleLinearLayout;
    NestedScrollView nestedScrollView;
    private AdView mAdView;
    /**
     * Index of the banner AdView appended after the latest page: it takes the list size just
     * before addBannerAds appends, so 10 news rows give 10 and the ad sits at index 10.
     */
    public int newsListSize;
    InterstitialAd mInterstitialAd;

    /**
     * Fragments are recreated through a public no-argument constructor, so argument-based setup
     * waits for onCreate; the next-page list is made here so it exists before the adapter receives
     * it.
     */
    public SubcategoryFragmentTitle() {
        subcategoryNextPageUrls = new ArrayList<>();
    }

    /**
     * Puts position in the arguments Bundle so it survives recreation; onCreate reads it back, and
     * a fragment built without this factory has no arguments, so getArguments() returns null and
     * onCreate fails.
     */
    public static SubcategoryFragmentTitle newInstance(int position)
    {
        SubcategoryFragmentTitle f = new SubcategoryFragmentTitle();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        f.setArguments(b);

        return f;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subcategory_title_list, container, false);


        mAdView = rootView.findViewById(R.id.subcategory_top_adview);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(MainActivity.mainActivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        AdRequest requestNew = new AdRequest.Builder()
                .addTestDevice(GlobalValues.android_id).build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(requestNew);


        //The app's one volley requestqueue
        GlobalValues.requestQueue = MySingleton.getInstance(MainActivity.mainActivity).getRequestQueue();


        visibleLinearLayout = rootView.findViewById(R.id.visible_linear_layout);
        invisibleText = rootView.findViewById(R.id.invisible_text_no_data);
        nestedScrollView = rootView.findViewById(R.id.subcategory_nested_scroll_view);
        // Stretches the scroll view's child to the full viewport height even when the list is
        // short.
        nestedScrollView.setFillViewport(true);

        subcategoryRecyclerView = rootView.findViewById(R.id.subcategory_recycler_list_item);
        layoutManager = new LinearLayoutManager(getContext());
        subcategoryRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, so the
        // slider and the list move as one.
        subcategoryRecyclerView.setNestedScrollingEnabled(false);

        //Adding the banner slider
        subcategorySlider = rootView.findViewById(R.id.subcategory_banner_slider);

        //Slider setup Start
        subcategorySlider.setPresetTransformer(SliderLayout.Transformer.Accordion);

        subcategorySlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        subcategorySlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide shows for 6000 ms; auto-cycling starts in onResume and stops in onStop.
        subcategorySlider.setDuration(6000);
        // Slider layout end

        //Get id of the current subcategory
        String subcategoryId = GlobalValues.subcategories.get(position).getSubcategoryId();

        //Data loading for initial view
        String newsBySubcategoryUrl = GlobalUrls.newsBySubcategory+7+
                GlobalUrls.newsBySubcategoryId+subcategoryId+
                GlobalUrls.newsBySubcategoryLimit+10+
                GlobalUrls.newsBySubcategoryPage+1;

        Log.e("Subcategory","new url"+newsBySubcategoryUrl);
        // The request is only queued here; its listener writes into subcategoryDataList and the
        // adapter created just below, so both must exist before Volley delivers the response on
        // the main thread.
        loadData(newsBySubcategoryUrl);

        subcategoryDataList = new ArrayList<>();

        subcategoryRecyclerAdapter = new SubcategoryRecyclerAdapter(SubcategoryFragmentTitle.this,subcategoryDataList,mapSubcategoryPostIdImageUrl,mapSubcategoryTitleImageUrl,mInterstitialAd,subcategoryNextPageUrls,layoutManager,nestedScrollView);
        subcategoryRecyclerView.setAdapter(subcategoryRecyclerAdapter);

        subcategoryRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(String nextPageUrl) {
                // Posting defers adding the null loading row to a later main-thread pass, so the
                // list is not changed inside a RecyclerView scroll or layout callback; both
                // handlers in subcategoryNextPageData remove the last item on the assumption that
                // it is this row.
                subcategoryRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Activity","is loading");
                        subcategoryDataList.add(null);
                        Log.e("Activity","ArraySize"+subcategoryDataList.size());

                        subcategoryRecyclerAdapter.notifyItemInserted(subcategoryDataList.size()-1);
                    }
                });
                if(nextPageUrl!=null){
                    subcategoryNextPageData(nextPageUrl);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // The top banner and every AdView held in the list are resumed, and the slider restarts
        // the auto-cycle that onStop halted.
        if (mAdView != null) {
            mAdView.resume();
        }
        subcategorySlider.startAutoCycle();
        for(Object item:subcategoryDataList){
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.resume();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        subcategorySlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // Pauses the top banner and each list AdView, mirroring onResume.
        for(Object item:subcategoryDataList){
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.pause();
                }
            }
        }
        super.onPause();
    }

    /** Called before the fragment is destroyed. */
    @Override
    public void onDestroy() {
        // Destroys the top banner and each list AdView; the list is read here, so it must already
        // have been created by onCreateView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        for(Object item:subcategoryDataList){
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.destroy();
                }
            }
        }
        super.onDestroy();
    }
    
    //Loading data when the view is first created
    public void loadData(String url){
            // Fetches the first page, then appends its rows, fills both image-URL maps, appends
            // one AdView and requests it.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // isNull is true both for a missing key and for a JSON null, and then no
                        // next-page URL is stored; otherwise the relative path is prefixed with
                        // BASE_URL.
                        if(!jsonObject.isNull("next_page_url")){
                            SubcategoryNextPageUrl nextPageUrl = new SubcategoryNextPageUrl();
                            nextPageUrl.setNextPageUrl(GlobalUrls.BASE_URL+jsonObject.getString("next_page_url"));
                            subcategoryNextPageUrls.add(nextPageUrl);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element needs post_id, title and image_url; a missing key throws
                        // JSONException, which sends the whole response to the catch block below.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject data = jsonArray.getJSONObject(i);
                            SubcategoryDetails subData = new SubcategoryDetails();
                            subData.setSubcategoryPostId(data.getString("post_id"));
                            subData.setSubcategoryTitle(data.getString("title"));
                            subData.setSubcategoryImageUrl(GlobalUrls.baseImageUrl+data.getString("image_url"));
                            subData.setSubViewType(1);

                            subcategoryDataList.add(subData);
                            mapSubcategoryPostIdImageUrl.put(data.getString("post_id"),GlobalUrls.baseImageUrl+data.getString("image_url"));
                            mapSubcategoryTitleImageUrl.put(data.getString("title"),GlobalUrls.BASE_URL_IMAGE+data.getString("image_url"));
                        }
                        subcategoryRecyclerAdapter.notifyDataSetChanged();
                        // Taken before the ad is appended: with 10 rows it is 10, addBannerAds
                        // puts the AdView at index 10, and loadBannerAds then requests that index.
                        newsListSize=subcategoryDataList.size();
                        Log.e("Subcategory size",String.valueOf(subcategoryDataList.size()));

                        addBannerAds();

                        loadBannerAds();


                    } catch (Exception e) {
                        // Any parse failure, including a missing data array, hides the list layout
                        // and shows the no-news text in its place.
                        visibleLinearLayout.setVisibility(View.GONE);
                        invisibleText.setVisibility(View.VISIBLE);
                        invisibleText.setText("No News Available");
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    visibleLinearLayout.setVisibility(View.GONE);
                    invisibleText.setVisibility(View.VISIBLE);
                    invisibleText.setText("No News Available");
                    error.printStackTrace();
                }
            });
            GlobalValues.requestQueue.add(stringRequest);
            // 120000 ms first timeout, up to 2 retries, and backoff multiplier 1, which in Volley
            // doubles the timeout on each retry: 120 s, then 240 s, then 480 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1));
    }

    //Getting next page data and loading more items on scroll
    private void subcategoryNextPageData(String completeUrl){

            // Fetches one further page; the response replaces the trailing null row with the new
            // rows and a new AdView, and tells the adapter only about the inserted range.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, completeUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The last item is the null loading row added in onLoadMore; it is removed
                        // before start is taken, so the new rows begin where it stood.
                        subcategoryDataList.remove(subcategoryDataList.size()-1);
                        subcategoryRecyclerAdapter.notifyItemRemoved(subcategoryDataList.size());
                        int start = subcategoryDataList.size();
                        subcategoryNextPageUrls.clear();
                        if(!jsonObject.isNull("next_page_url")){

                            SubcategoryNextPageUrl nextPageUrl = new SubcategoryNextPageUrl();
                            nextPageUrl.setNextPageUrl(GlobalUrls.BASE_URL+jsonObject.getString("next_page_url"));
                            subcategoryNextPageUrls.add(nextPageUrl);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject data = jsonArray.getJSONObject(i);
                            SubcategoryDetails subData = new SubcategoryDetails();
                            subData.setSubcategoryPostId(data.getString("post_id"));
                            subData.setSubcategoryTitle(data.getString("title"));
                            subData.setSubcategoryImageUrl(GlobalUrls.baseImageUrl+data.getString("image_url"));
                            subData.setSubViewType(1);
                            subcategoryDataList.add(subData);
                        }
                        Log.e("Subcategory size",String.valueOf(subcategoryDataList.size()));

                        newsListSize=subcategoryDataList.size();
                        addBannerAds();
                        // Example: 11 items before, removing the null row gives start 11, ten new
                        // rows make 21, newsListSize becomes 21, the AdView makes 22, and the
                        // range (11, 11) covers the rows and the ad together.
                        subcategoryRecyclerAdapter.notifyItemRangeInserted(start, subcategoryDataList.size() - start);

                        loadBannerAds();

                        // After 3000 ms the row at newsListSize is refreshed; the field is read
                        // when the runnable runs, so if another page arrives within that delay,
                        // the newer ad's index is used.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                subcategoryRecyclerAdapter.notifyItemChanged(newsListSize);
                            }
                        },3000);

                        // Called only after the new rows and the ad are in the list and announced.
                        subcategoryRecyclerAdapter.setLoaded();
                    } catch (Exception e) {
                        // As on the first page, a bad next-page response hides the whole list
                        // layout, including rows already shown.
                        visibleLinearLayout.setVisibility(View.GONE);
                        invisibleText.setVisibility(View.VISIBLE);
                        invisibleText.setText("No News Available");
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The loading row goes and paging can start again.
                    subcategoryDataList.remove(subcategoryDataList.size()-1);
                    subcategoryRecyclerAdapter.notifyItemRemoved(subcategoryDataList.size());
                    subcategoryRecyclerAdapter.setLoaded();
                    error.printStackTrace();
                }
            });
            GlobalValues.requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1));
    }

    //Loading banner ads in the list
    private void loadBannerAds(){
        // Only the ad appended after the most recent page is requested here; earlier AdViews keep
        // the listeners set when they were loaded.
        loadBannerAd(newsListSize);
    }

    private void loadBannerAd(final int index){
        // An index at or past the list end does nothing; since the listeners below call back with
        // the same index, this also ends their reloading once the list no longer reaches it.
        if (index>=subcategoryDataList.size()) {
            return;
        }
        Object item = subcategoryDataList.get(index);
        // Any other item at that index throws ClassCastException instead of being skipped.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Once the banner ad has loaded or failed, load the ad at the same index again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("YouTubePlayre",
                        "The previous banner ad failed to load. Attempting to" +
                                " load the next banner ad in the items list.");
                loadBannerAd(index);
            }
        });

        // Load the banner ad.

        adView.loadAd(new AdRequest.Builder().addTestDevice(GlobalValues.android_id).build());

    }

    private void addBannerAds(){
        // Each call makes a new BANNER-size AdView on the activity context and appends it at the
        // list end; it sends no request until loadBannerAd runs for its index.
        final AdView adView = new AdView(MainActivity.mainActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        subcategoryDataList.add(adView);
    }

}
