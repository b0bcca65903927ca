/*
 * Shows a channel's videos from the YouTube Data API search endpoint as a paged list in a
 * RecyclerView, with one banner ad appended after each page and a fixed banner above the list.
 * onCreateView builds the views, queues the first-page request on the shared Volley queue and
 * hooks the adapter's load-more callback, which adds a null loading row and requests the next page
 * by token. Each response parses the items into VideoDetails and appends them plus one AdView to a
 * single mixed list, records that banner's index in newsListSize and loads the ad. The lifecycle
 * callbacks pause, resume and destroy the top banner and every AdView held in the list.
 */
package com.galvarix.thenewsbrief.Fragments;

import android.app.ProgressDialog;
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

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Adapter.VideoRecyclerAdapter;
import com.galvarix.thenewsbrief.GetterSetter.VideoDetails;
import com.galvarix.thenewsbrief.GetterSetter.YouTubeNextPageUrl;
import com.galvarix.thenewsbrief.InterFace.OnLoadMoreListener;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeVideoFragmentList extends Fragment {

    /**
     * Created in onCreateView from the same list, scroll view, layout manager and token list this
     * fragment fills, then used by both response handlers to announce changes.
     */
    public VideoRecyclerAdapter videoRecyclerAdapter;
    private NestedScrollView nestedScrollView;
    /**
     * The Ad Unit ID for the banner ads.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private RecyclerView recyclerView;
    /**
     * Holds the page token from the latest successful response: the first page appends one entry
     * to the freshly created list and each later page clears it before adding one, so after any
     * success it has one entry, whose value stays unset when the response had no nextPageToken.
     */
    private ArrayList<YouTubeNextPageUrl> nextPageUrls;

    public static final int ITEMS_PER_AD = 3;
    /**
     * Video items, banner ads and loading placeholders.
     */
    private List<Object> arrayVideoDetails = new ArrayList<>();
    /**
     * Fixed banner above the list, loaded with a plain request rather than the test-device request
     * used for in-list banners.
     */
    AdView mAdView;
    /**
     * Index at which the latest banner ad was added.
     */
    private int newsListSize;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onCreateView on the main thread, so the delayed banner refresh posted through it
     * runs there too.
     */
    Handler handler;
    View rootView;
    String TAG = "ChannelActivity";
    /**
     * First-page request: the host can be overridden by the thenewsbrief.video.base system
     * property, order=date sorts newest first and maxResults=3 caps each page at three results; it
     * carries a fixed pageToken, while later pages build their URL in showNextPageVideo.
     */
    String videoUrl = System.getProperty("thenewsbrief.video.base", "https://www.googleapis.com") + "/youtube/v3/search?order=date&part=snippet&channelId=YOUR_CHANNEL_ID&maxResults=3&pageToken=CAMQAQ&key=YOUR_API_KEY";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_you_tube_video, container, false);

        mAdView = rootView.findViewById(R.id.yuo_tube_top_adView);


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        nestedScrollView=rootView.findViewById(R.id.nested_you_tube_scroll);
        nestedScrollView.setFillViewport(true);

        recyclerView = rootView.findViewById(R.id.videoList);


        layoutManager = new LinearLayoutManager(MainActivity.mainActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Fresh lists for each view creation; the adapter built below receives these instances,
        // and the handlers later only add to, remove from or clear them, never reassign them.
        arrayVideoDetails = new ArrayList<>();
        nextPageUrls = new ArrayList<>();

        handler = new Handler();
        // The request is only queued here; Volley delivers its response later on the main thread,
        // by which time videoRecyclerAdapter below has been assigned, so the handler's notify call
        // finds it.
        showVideo();

        videoRecyclerAdapter=new VideoRecyclerAdapter(getActivity(),arrayVideoDetails,nestedScrollView,layoutManager,nextPageUrls);
        recyclerView.setAdapter(videoRecyclerAdapter);
        videoRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(String nextPageUrl) {

                //add null in arrayList to show Loading screen
                recyclerView.post(new Runnable() {
                    public void run() {
                        Log.e("Activity", "is loading");
                        // null marks the loading row; it goes at the end, and the next-page
                        // response handler removes the last item on the understanding that it is
                        // this placeholder.
                        arrayVideoDetails.add(null);
                        Log.e("Activity", "ArraySize" + arrayVideoDetails.size());
                        // The inserted position is the index the null just took: with four items
                        // it lands at index 4 and size becomes 5.
                        videoRecyclerAdapter.notifyItemInserted(arrayVideoDetails.size() - 1);

                    }
                });

                //Load more data
                showNextPageVideo(nextPageUrl);

            }
        });

        return rootView;
    }

    /**
     * Load the most recently added banner ad.
     */
    private void loadBannerAds() {
        // newsListSize is set to the list size just before addBannerAds appends, so it is the
        // index of the newest AdView.
        loadBannerAd(newsListSize);
    }

    /**
     * Load the banner ad at the given position of the items list, once.
     *
     * @param index position of the banner ad in the items list
     */
    private void loadBannerAd(final int index) {

        // An index past the end returns quietly instead of throwing.
        if (index >= arrayVideoDetails.size()) {
            return;
        }

        Object item = arrayVideoDetails.get(index);
        // Any other item at that index fails loudly rather than being cast.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // The listener only logs failures; onAdLoaded adds nothing beyond the default.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("YouTubePlayre", "The banner ad failed to load.");
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(GlobalValues.android_id)  // Requests from this device get test ads.
                .build());

    }

    /**
     * Appends a banner ad to the end of the items list.
     */
    private void addBannerAds() {
            // Created unloaded; loadBannerAd later sets its listener and requests the ad.
            final AdView adView = new AdView(MainActivity.mainActivity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AD_UNIT_ID);
            arrayVideoDetails.add(adView);


    }

    /**
     * Loads the first page of channel videos into the list.
     */
    private void showVideo() {

        // Stores the singleton's queue in a shared static field, which the request is then added
        // to.
        GlobalValues.requestQueue = MySingleton.getInstance(getContext()).getRequestQueue();
            // The spinner covers only the first-page load and is dismissed in both the success and
            // error listeners.
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading List....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, videoUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();

                    try {
                        // A JSONException anywhere in parsing skips the rest, so a malformed page
                        // keeps any items already appended but gets no banner and no notify.
                        JSONObject jsonObject = new JSONObject(response);
                        YouTubeNextPageUrl nextPageUrl=new YouTubeNextPageUrl();
                        // Without nextPageToken the holder is still added, with its value unset.
                        if(jsonObject.has("nextPageToken")){
                            nextPageUrl.setNextPageUrl(jsonObject.getString("nextPageToken"));

                        }

                        nextPageUrls.add(nextPageUrl);
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonVideoItem = jsonArray.getJSONObject(i);
                             JSONObject jsonVideoId = jsonVideoItem.getJSONObject("id");

                            // Walking the id keys keeps only results whose id has a videoId; other
                            // results add nothing, and since JSON keys are unique each item adds
                            // at most one VideoDetails.
                            Iterator<String> iter = jsonVideoId.keys();
                              while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key.equals("videoId")) {
                                        JSONObject jsonVideoSnippet = jsonVideoItem.getJSONObject("snippet");
                                       // Uses the high thumbnail; a missing thumbnails, high, url,
                                       // description or title key throws and ends parsing for the
                                       // page.
                                       JSONObject jsonHighThumbnail = jsonVideoSnippet.getJSONObject("thumbnails").getJSONObject("high");
                                        VideoDetails dataVideo = new VideoDetails();
                                        String videoId = jsonVideoId.getString("videoId");
                                        dataVideo.setURL(jsonHighThumbnail.getString("url"));
                                        dataVideo.setVideoDesc(jsonVideoSnippet.getString("description"));
                                        dataVideo.setVideoId(videoId);
                                        dataVideo.setVideoName(jsonVideoSnippet.getString("title"));
                                        arrayVideoDetails.add(dataVideo);

                                    }

                                }
                        }
                        videoRecyclerAdapter.notifyDataSetChanged();
                        Log.e("Show video", String.valueOf(arrayVideoDetails.size()));

                        // Worked example: three videos give size 3, so newsListSize is 3 and the
                        // banner lands at index 3, making the list four long.
                        newsListSize=arrayVideoDetails.size();
                        addBannerAds();
                        loadBannerAds();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                }
            });
            // 30 second timeout with zero retries: a timed-out or failed request goes straight to
            // the error listener without being resent.
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(policy);
            GlobalValues.requestQueue.add(stringRequest);

        }


    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }

        // In-list banners are resumed along with the top one; loading placeholders are null and
        // fail instanceof, so they are skipped.
        for (Object obj : arrayVideoDetails) {
            if (obj instanceof AdView) {
                AdView adView = (AdView) obj;
                if (adView != null) {
                    adView.resume();
                }
            }
        }
        super.onResume();
    }

    /**
     * Destroys the ad views before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Each AdView in the list is destroyed, whether or not its ad ever loaded.
        if (mAdView != null) {
            mAdView.destroy();
        }

        for (Object obj : arrayVideoDetails) {
            if (obj instanceof AdView) {
                AdView adView = (AdView) obj;
                if (adView != null) {
                    adView.destroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        // Mirrors onResume, pausing the list's banners before the fragment's own pause.
        for (Object obj : arrayVideoDetails) {
            if (obj instanceof AdView) {
                AdView adView = (AdView) obj;
                if (adView != null) {
                    adView.pause();
                }
            }
        }
        super.onPause();
    }

    /**
     * Requests the page named by the token and swaps the trailing loading row for that page's
     * videos and one banner.
     */
    private void showNextPageVideo(String nextPageToken) {
        // Same query as videoUrl, with the caller's token in place of the fixed one.
        final String nextPageUrl=System.getProperty("thenewsbrief.video.base", "https://www.googleapis.com") + "/youtube/v3/search?order=date&part=snippet&channelId=YOUR_CHANNEL_ID&maxResults=3&pageToken="+nextPageToken+"&key=YOUR_API_KEY";
        GlobalValues.requestQueue = MySingleton.getInstance(getContext()).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, nextPageUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    //Remove null to remove loading  bar from recyclerview
                    arrayVideoDetails.remove(arrayVideoDetails.size() - 1);
                    // After removal, size equals the placeholder's old index: with five items and
                    // the null at index 4, size drops to 4 and position 4 is reported removed.
                    videoRecyclerAdapter.notifyItemRemoved(arrayVideoDetails.size());
                    // start marks where this page's rows begin, for the range insert below.
                    int start = arrayVideoDetails.size();
                    // Cleared before parsing so the list ends up with only this response's token.
                    nextPageUrls.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    YouTubeNextPageUrl nextPageUrl=new YouTubeNextPageUrl();
                    if(jsonObject.has("nextPageToken")){
                        nextPageUrl.setNextPageUrl(jsonObject.getString("nextPageToken"));

                    }

                    nextPageUrls.add(nextPageUrl);
                    JSONArray jsonArray = jsonObject.getJSONArray("items");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonVideoItem = jsonArray.getJSONObject(i);
                        JSONObject jsonVideoId = jsonVideoItem.getJSONObject("id");

                        Iterator<String> iter = jsonVideoId.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            if (key.equals("videoId")) {
                                JSONObject jsonVideoSnippet = jsonVideoItem.getJSONObject("snippet");
                                JSONObject jsonHighThumbnail = jsonVideoSnippet.getJSONObject("thumbnails").getJSONObject("high");
                                VideoDetails dataVideo = new VideoDetails();
                                String videoId = jsonVideoId.getString("videoId");
                                dataVideo.setURL(jsonHighThumbnail.getString("url"));
                                dataVideo.setVideoDesc(jsonVideoSnippet.getString("description"));
                                dataVideo.setVideoId(videoId);
                                dataVideo.setVideoName(jsonVideoSnippet.getString("title"));
                                arrayVideoDetails.add(dataVideo);

                            }

                        }
                    }

                    Log.e("nextPage Size", "size" + arrayVideoDetails.size());


                        // Worked example: start is 4, three videos make size 7, newsListSize
                        // becomes 7, the banner goes to index 7, and the range insert reports 4
                        // rows from position 4.
                        newsListSize = arrayVideoDetails.size();
                        addBannerAds();
                        videoRecyclerAdapter.notifyItemRangeInserted(start, arrayVideoDetails.size() - start);
                        loadBannerAds();

                    // Redraws the banner row two seconds later; newsListSize is read when the
                    // runnable runs, so if another page arrives within that time the newer
                    // banner's row is the one refreshed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoRecyclerAdapter.notifyItemChanged(newsListSize);

                        }
                    },2000);


                    // Reached only when parsing succeeds; a JSONException after the placeholder
                    // removal leaves setLoaded uncalled.
                    videoRecyclerAdapter.setLoaded();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading row goes and paging can start again.
                arrayVideoDetails.remove(arrayVideoDetails.size() - 1);
                // Same position arithmetic as in the success path: the reported position is the
                // placeholder's former index.
                videoRecyclerAdapter.notifyItemRemoved(arrayVideoDetails.size());
                videoRecyclerAdapter.setLoaded();
                error.printStackTrace();
            }
        });
        // No retries here either, so one failure or timeout removes the loading row at once.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        GlobalValues.requestQueue.add(stringRequest);
    }
}
