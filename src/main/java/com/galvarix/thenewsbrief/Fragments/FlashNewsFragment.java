/*
 * Shows a paged feed of flash news, with a banner ad after each page. onCreateView requests page 1
 * through Volley. Each response appends FlashNews items, records the next page URL in
 * flashNextPageUrls when the server gives one, then appends a banner AdView and loads it. When the
 * listener set on the adapter is called with a URL, the fragment adds a null placeholder row and
 * fetches that page. The response then removes the placeholder and calls setLoaded. The top banner
 * and the AdViews kept in arrayList are paused, resumed and destroyed along with the fragment.
 */
package com.galvarix.thenewsbrief.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Adapter.FlashNewsAdapter;
import com.galvarix.thenewsbrief.GetterSetter.FlashNews;
import com.galvarix.thenewsbrief.GetterSetter.FlashNextPageUrl;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.Alerts;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlashNewsFragment extends Fragment
{
    View rootView;
    ProgressBar flashProgressBar;
    RecyclerView flashRecyclerView;
    FlashNewsAdapter flashNewsAdapter;
    InterstitialAd mInterstitialAd;


    //for nested scrolling
    NestedScrollView nestedScrollView;

    //next page url for pagination
    String flashNewsUrl;
    String completeUrl;
    String NewnextPageUrl;

    //for adView
    AdView mAdView;
    public LinearLayoutManager layoutManager;
    /**
     * Size of arrayList right after a page's news items are added and before its banner, so it is
     * the index where that banner lands; 10 items on page 1 give 10, and the banner sits at index
     * 10.
     */
    int newsListSize;


    /**
     * Mixed item list shared with the adapter: FlashNews entries, AdView banners, and a null
     * placeholder while a next page is loading.
     */
    ArrayList<Object> arrayList=new ArrayList<>();
    /**
     * Shared with the adapter. loadNextFlashData clears it before adding, so after a next page it
     * holds at most one URL, and none once the server reports no further page.
     */
    ArrayList<FlashNextPageUrl> flashNextPageUrls=new ArrayList<>();

    /**
     * Bound to the looper of the thread that creates the fragment; used only for the delayed row
     * refresh after a next page.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_flash_news,container,false);

        mAdView = rootView.findViewById(R.id.flash_adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The top banner starts loading now but is made visible only when the first page's
        // response arrives.
        mAdView.loadAd(adRequest);

       nestedScrollView=rootView.findViewById(R.id.flash_nested_scrolling);
       nestedScrollView.setFillViewport(true);

        flashProgressBar=rootView.findViewById(R.id.flash_progress_bar);
        flashRecyclerView=rootView.findViewById(R.id.flash_recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        flashRecyclerView.setLayoutManager(layoutManager);
        flashRecyclerView.setNestedScrollingEnabled(false);

        // Initialize an interstitial ad.
        mInterstitialAd = new InterstitialAd(MainActivity.mainActivity);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Loaded here so it is already loading when it is handed to the adapter below.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

       // The view can be made again on this instance, so the lists start empty.
       arrayList.clear();
       flashNextPageUrls.clear();
       // First-page URL, kept in a field so the error alert can request the same page again.
       flashNewsUrl=GlobalUrls.newsFlash+GlobalUrls.newsFlashPage+"1";

        // The response arrives later through Volley's delivery, after the adapter below has been
        // set, so onResponse can notify it.
        loadFlashData(flashNewsUrl);

        //Initialize adapter
        flashNewsAdapter=new FlashNewsAdapter(getContext(),arrayList,layoutManager,nestedScrollView,flashNextPageUrls,mInterstitialAd);
        flashRecyclerView.setAdapter(flashNewsAdapter);
        flashNewsAdapter.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(String url)
            {
               flashRecyclerView.post(new Runnable() {
                   @Override
                   public void run() {
                       Log.e("Activity","is loading");
                       // The null entry is the loading row. Both callbacks of loadNextFlashData
                       // remove the last element, expecting it to be this null.
                       arrayList.add(null);
                       Log.e("Activity", "ArraySize"+arrayList.size());
                       flashNewsAdapter.notifyItemInserted(arrayList.size() - 1);

                   }
               });

           if (url!=null)
           {
               loadNextFlashData(url);
           }

            }
        });

        return rootView;
    }



    private void loadFlashData(String url)
    {

        // Stores the shared queue in GlobalValues.requestQueue; the request itself is added
        // through MySingleton below.
        GlobalValues.requestQueue = MySingleton.getInstance(MainActivity.mainActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // The progress bar is hidden and the top banner shown as soon as any response
                // arrives, even if parsing fails afterwards.
                flashProgressBar.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                try
                {

                    JSONObject object = new JSONObject(response);


                        // isNull is true for a missing key or a JSON null, so the last page adds
                        // no URL; the relative path is prefixed with BASE_URL.
                        if(!object.isNull("next_page_url"))
                        {
                            FlashNextPageUrl flashNextPageUrl=new FlashNextPageUrl();
                            flashNextPageUrl.setFlashNextPageUrl(GlobalUrls.BASE_URL+object.getString("next_page_url"));
                            flashNextPageUrls.add(flashNextPageUrl);

                        }


                        // getJSONArray throws if "data" is missing or is not an array; the catch
                        // below handles it after any next page URL has already been added.
                        JSONArray array=object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++)
                        {
                            Log.e("flashnews", String.valueOf(array.length()));

                            JSONObject jsonObject = array.getJSONObject(i);
                            FlashNews flashNews=new FlashNews();

                            flashNews.setPost_id(jsonObject.getString("post_id"));
                            flashNews.setTitle(jsonObject.getString("title"));
                            flashNews.setCategory_id(jsonObject.getString("category_id"));
                            flashNews.setImageUrl(GlobalUrls.BASE_URL_IMAGE+jsonObject.getString("image_url"));
                            arrayList.add(flashNews);

                        }

                        // newsListSize is taken after the news items and before addBannerAds, so
                        // it is the banner's index; 10 items into an empty list put the banner at
                        // index 10 and make the size 11.
                        flashNewsAdapter.notifyDataSetChanged();
                        newsListSize=arrayList.size();
                        // addBannerAds must come first: loadBannerAd acts only when the index is
                        // below the size, and it throws if the item there is not an AdView.
                        addBannerAds();
                        loadBannerAds();



                }

                catch (Exception e)
                {
                    // A parse failure partway leaves the items added so far in arrayList, with no
                    // notify and no banner.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // While the screen is shown, the alert's button asks for the first page again.
                if (getContext() != null) {
                    Alerts.timeoutErrorAlert(getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            loadFlashData(flashNewsUrl);
                        }
                    });
                }
                error.printStackTrace();

            }
        });

        // Timeout 2 * 60000 = 120000 ms, with 2 retries and a backoff multiplier of 1.0, so each
        // retry doubles the timeout: 120 s, 240 s, 480 s. It is set before the request is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2*60000, 2, 1.0f));
        MySingleton.getInstance(MainActivity.mainActivity).addToRequestQueue(stringRequest);

    }


    /**
     * Fetches a following page. It drops the loading row, replaces the stored next page URL,
     * appends items and a banner, then calls setLoaded.
     */
    private void loadNextFlashData(String url)
    {

        GlobalValues.requestQueue = MySingleton.getInstance(MainActivity.mainActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
              try
              {
                  // Removes the last element, the null loading row from onLoadMore; with size 12
                  // it drops index 11, and notifyItemRemoved(11) reports that same position.
                  arrayList.remove(arrayList.size()-1);
                  flashNewsAdapter.notifyItemRemoved(arrayList.size());
                  // Only the newest next page URL is kept; if this response has no next_page_url,
                  // the list stays empty.
                  flashNextPageUrls.clear();

                  JSONObject object=new JSONObject(response);

                  if(!object.isNull("next_page_url"))
                  {

                      FlashNextPageUrl flashNextPageUrl=new FlashNextPageUrl();
                      flashNextPageUrl.setFlashNextPageUrl(GlobalUrls.BASE_URL+object.getString("next_page_url"));
                      flashNextPageUrls.add(flashNextPageUrl);
                  }



                  JSONArray array=object.getJSONArray("data");
                  for (int i = 0; i < array.length(); i++)
                  {
                      Log.e("flashnews", String.valueOf(array.length()));

                      JSONObject jsonObject = array.getJSONObject(i);
                      FlashNews flashNews=new FlashNews();
                      flashNews.setPost_id(jsonObject.getString("post_id"));
                      flashNews.setTitle(jsonObject.getString("title"));
                      flashNews.setCategory_id(jsonObject.getString("category_id"));
                      flashNews.setImageUrl(GlobalUrls.BASE_URL_IMAGE+jsonObject.getString("image_url"));
                      arrayList.add(flashNews);

                  }

                  flashNewsAdapter.notifyDataSetChanged();
                  newsListSize=arrayList.size();
                  addBannerAds();
                  loadBannerAds();

                  // After 3000 ms the adapter is told that the row at newsListSize changed, so it
                  // is bound again. newsListSize is read when the runnable runs, so if another
                  // page has loaded by then, the newer index is used.
                  handler.postDelayed(new Runnable()
                  {
                      @Override
                      public void run()
                      {
                          flashNewsAdapter.notifyItemChanged(newsListSize);

                      }
                  }, 3000);

                  // Reached only if parsing succeeded; a JSON exception jumps to the catch and
                  // skips this call.
                  flashNewsAdapter.setLoaded();




              }

              catch (Exception e)
              {
                  e.printStackTrace();
              }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The loading row goes and paging can start again.
                arrayList.remove(arrayList.size()-1);
                flashNewsAdapter.notifyItemRemoved(arrayList.size());
                flashNewsAdapter.setLoaded();
                error.printStackTrace();

            }
        });

        // Same timeout and retry policy as the first page.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2*60000, 2, 1.0f));
        MySingleton.getInstance(MainActivity.mainActivity).addToRequestQueue(stringRequest);

    }


    /**
     * Adds a banner ad to the end of the items list.
     */
    private void addBannerAds() {
        // The view is made with the activity as context and is not loaded here; loadBannerAd does
        // that.
        Log.e("Flash", "addBanner newsList" + newsListSize);

        AdView bannerView = new AdView(MainActivity.mainActivity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Appended right after a page's news items, so its index equals newsListSize.
        arrayList.add(bannerView);

    }

    /**
     * Loads the banner ad placed after the news items.
     */
    private void loadBannerAds() {
        // newsListSize must already point at the banner just added by addBannerAds.
        loadBannerAd(newsListSize);
    }


    /**
     * Loads the banner ad at the given index of the items list.
     */
    private void loadBannerAd(final int index) {

        // An index at or past the end of the list does nothing.
        if (index < arrayList.size()) {
            Object item = arrayList.get(index);
            if (!(item instanceof AdView)) {
                // Thrown if the index holds a FlashNews or null; both callers here pass the index
                // of the banner they just appended.
                throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
            }

            final AdView adView = (AdView) item;

            // Both callbacks call loadBannerAd again for the same index, which sets a new listener
            // on the same AdView and sends another request.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Load the banner ad at the same index again.
                    loadBannerAd(index);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Retry the banner ad at the same index.
                    Log.e("HomeFragmentTitle", "The previous banner ad failed to load. Attempting to"
                            + " load the next banner ad in the items list.");
                    loadBannerAd(index);
                }
            });
            // Load the banner ad.
            adView.loadAd(new AdRequest.Builder().addTestDevice(GlobalValues.android_id).build());
        }
    }


    @Override
    public void onPause() {
        // mAdView is null only if the view was never made.
        if (mAdView != null) {
            mAdView.pause();
        }
        // instanceof is false for FlashNews items and for the null loading row, so only banners
        // are paused.
        for (Object item : arrayList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // The top banner is resumed first, then each banner in the list, in the same order as
        // onPause.
        for (Object item : arrayList) {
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
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Banners are destroyed in place and remain in arrayList before super.onDestroy runs.
        for (Object item : arrayList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                if (adView != null) {
                    adView.destroy();
                }
            }
        }
        super.onDestroy();
    }



}
