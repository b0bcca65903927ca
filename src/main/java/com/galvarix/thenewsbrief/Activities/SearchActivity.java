/*
 * Runs a live search over posts. Each change of the search text clears the result list and, once
 * the text is at least 3 characters, starts a myAsyncTask, which queues a Volley GET to the search
 * URL. Responses fill searchItems, the list the adapter shows, and store next_page_url in
 * NewnextPageUrl. Scrolling down to the last item calls loadNextPage with that path and appends
 * the next page, with the loading flag letting only one page request start at a time. Each
 * response is kept only if the search box still holds the text it was made for, so answers for
 * older text are dropped.
 */
package com.galvarix.thenewsbrief.Activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Adapter.SearchRecyclerAdapter;
import com.galvarix.thenewsbrief.GetterSetter.SearchItems;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    SearchView searchView;
    RecyclerView recyclerView;
    /**
     * Shared with whichever SearchRecyclerAdapter is attached; items are added and cleared in
     * place, and the adapter is then notified.
     */
    ArrayList<SearchItems> searchItems;
    /**
     * Public and reassigned in onPostExecute; the scroll listener reads this field on every
     * scroll, so it measures the manager currently attached.
     */
    public LinearLayoutManager layoutManager;
    SearchRecyclerAdapter searchRecyclerAdapter;
    /**
     * Path of the next page, set from each response's next_page_url and appended to
     * GlobalUrls.BASE_URL by the scroll listener; it is empty until a search has answered.
     */
    public String NewnextPageUrl = "";
    /**
     * Gates next-page loading; it is set to false as soon as a page load is requested and back to
     * true when that page has arrived.
     */
    private boolean loading = true;
    /**
     * Scratch values for the end-of-list test in onScrolled.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyText = findViewById(R.id.text_empty);
        searchView = findViewById(R.id.search_icon);
        recyclerView = findViewById(R.id.search_list);

        searchItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        searchRecyclerAdapter = new SearchRecyclerAdapter(this,searchItems);
        recyclerView.setAdapter(searchRecyclerAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; searching is
                // driven only by onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke. Example: typing "ab" hides the list and shows No
                // Records Found; typing "abc" and then "abcd" starts two searches, and the answer
                // for "abc" is dropped because the box then holds "abcd".
                searchItems.clear();
                if(newText.length()>=3){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    // A new task is created on every change because an AsyncTask instance can be
                    // executed only once.
                    new myAsyncTask().execute(newText);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("No Records Found");
                }
                return false;
            }
        });

        //Recycler view Scroll Listener//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can reach the end of the list, so other scrolls skip the
                // check.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // True when the last item is on screen. Example: 20 items with the first
                        // visible at 14 and 6 on screen gives 14 + 6 = 20 >= 20, so the next page
                        // is requested.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loadNextPage(GlobalUrls.BASE_URL+NewnextPageUrl);
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data

                        }
                    }
                }
            }
        });
    }
    //End Of On Create Method

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen when the up arrow enabled in onCreate is pressed.
        finish();
        return true;
    }

    /**
     * One search. onPreExecute shows a blocking progress dialog, doInBackground builds the URL and
     * queues the request, and onPostExecute reattaches the list and closes the dialog.
     */
    public class myAsyncTask extends AsyncTask<String,Void,String>{

        ProgressDialog pd;
        String textSearch;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchActivity.this);
            // Not cancelable, so Back or a touch outside cannot dismiss the dialog; only
            // onPostExecute does.
            pd.setCancelable(false);
            pd.setMessage("Searching...");
            pd.getWindow().setGravity(Gravity.CENTER);
            pd.show();
        }

        @Override
        protected String doInBackground(String... sText) {
            // Uri.encode escapes the text for use in the URL; for example, "new york" becomes
            // new%20york.
            url = GlobalUrls.BASE_URL+GlobalUrls.searchUrl+Uri.encode(sText[0]);
            // Kept so that the response can be matched against the box's current text.
            textSearch = sText[0];
            return searchYourQuery(url);
        }

        /**
         * Only queues the request and returns "Ok" at once. Volley runs the GET on its own threads
         * and later calls the listener on the main thread, where views may be changed.
         */
        public String searchYourQuery(String queryUrl){

            StringRequest stringRequest = new StringRequest(Request.Method.GET, queryUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only the answer for the text the box holds now is shown.
                    if(response!=null && textSearch.equals(searchView.getQuery().toString())){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            NewnextPageUrl = jsonObject.getString("next_page_url");
                            String lastPage = jsonObject.getString("last_page");
                            // A new search may page again.
                            loading = true;

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty data array shows No Results Found and leaves searchItems as
                            // onQueryTextChange cleared it.
                            if(jsonArray.length()==0){
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText("No Results Found");
                                System.out.println("Null objext");
                            }else{
                                // Cleared again so the list holds only this response's items, even
                                // if entries were added after the text changed.
                                searchItems.clear();
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject data = jsonArray.getJSONObject(i);
                                    SearchItems search = new SearchItems();
                                    search.setPostId(data.getString("post_id"));
                                    search.setPostTitle(data.getString("title"));
                                    search.setCategoryId(data.getString("category_id"));
                                    // Every item carries the page-level next_page_url and
                                    // last_page values.
                                    search.setSearchNextPageUrl(NewnextPageUrl);
                                    search.setLastSearchPage(lastPage);

                                    // The image_url value is joined onto GlobalUrls.baseImageUrl
                                    // to form the image address.
                                    search.setPostImage(GlobalUrls.baseImageUrl+data.getString("image_url"));
                                    searchItems.add(search);

                                }
                                searchRecyclerAdapter.notifyDataSetChanged();
                            }

                        }catch (Exception e){
                            // A missing key or malformed JSON is only printed; the list keeps what
                            // it had.
                            System.out.println("null_array"+e);

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the list and the loading flag stay as they were.
                    System.out.println("error"+error);

                    error.printStackTrace();
                }
            });
            GlobalValues.requestQueue.add(stringRequest);
            // 120000 ms timeout, 2 retries, backoff multiplier 1.0: the timeout doubles on each
            // retry, 120 s, 240 s, 480 s, so a request can take up to 840 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));

            return "Ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // searchYourQuery returns "Ok" unless it throws, so this branch normally runs, often
            // before the response has arrived.
            if (result.equals("Ok")){
                // Assigning the field rather than a local keeps the scroll listener reading the
                // manager that is now attached.
                layoutManager = new LinearLayoutManager(SearchActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(layoutManager);
                // The new adapter wraps the same searchItems list. The response listener notifies
                // through the field, which by then points at this adapter.
                searchRecyclerAdapter = new SearchRecyclerAdapter(SearchActivity.this,searchItems);
                recyclerView.setAdapter(searchRecyclerAdapter);
                recyclerView.setNestedScrollingEnabled(false);
                pd.dismiss();

            }

        }
    }

    /**
     * Fetches the page at url and appends its items below the current ones; it never clears the
     * list.
     */
    public void loadNextPage(String url){
        System.out.println("Url"+url);
        // The query at request time; a response that arrives after the text has changed is
        // dropped.
        final String query = searchView.getQuery().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response!=null && query.equals(searchView.getQuery().toString())){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Advances to the following page so that the next scroll to the bottom
                        // requests it.
                        NewnextPageUrl = jsonObject.getString("next_page_url");
                        String lastPage = jsonObject.getString("last_page");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject data = jsonArray.getJSONObject(i);
                            SearchItems search = new SearchItems();
                            search.setPostId(data.getString("post_id"));
                            search.setPostTitle(data.getString("title"));
                            search.setCategoryId(data.getString("category_id"));
                            search.setSearchNextPageUrl(NewnextPageUrl);
                            search.setLastSearchPage(lastPage);

                            search.setPostImage(GlobalUrls.baseImageUrl+data.getString("image_url"));
                            searchItems.add(search);

                        }
                        searchRecyclerAdapter.notifyDataSetChanged();
                        // Paging reopens for the scroll listener only after this page's items have
                        // been added.
                        loading = true;

                    }catch (Exception e){
                        // Parse failures are only printed, leaving the items already shown in
                        // place.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        GlobalValues.requestQueue.add(stringRequest);
        // Same retry policy as searchYourQuery, so one page request can take up to 840 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));
    }
}
