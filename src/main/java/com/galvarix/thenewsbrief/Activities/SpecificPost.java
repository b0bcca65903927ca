/*
 * Shows one news post: onCreate takes the post id from the launching intent, checks the bookmark
 * table, then fetches the post JSON. The response fills the byline, date, image, title and HTML
 * body, and loads emotes and comments widgets into two more web views. Title, image URL and id sit
 * in static fields that the bookmark toggle, the share action and the image popup read after the
 * response arrives. The options menu icon follows the save flag. The back and up handlers read
 * shared flags in GlobalValues to choose between finishing, relaunching the splash screen, or
 * reopening the main screen.
 */
package com.galvarix.thenewsbrief.Activities;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvarix.thenewsbrief.Adapter.BookmarkRecyclerAdapter;
import com.galvarix.thenewsbrief.CustomImageView.TouchImageView;
import com.galvarix.thenewsbrief.Database.BookmarkDatabase;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.Alerts;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SpecificPost extends AppCompatActivity {

    ProgressBar progressBar;
    TextView postBy;
    TextView postPublishedAt;
    ImageView postImage;
    TextView postTitleText;
    WebView webView;
    /**
     * The id is appended to this prefix in onCreate to form the request URL.
     */
    public String post_url = GlobalUrls.baseUrl + "/get?data=post&post_id=";
    /**
     * Static, so it outlives this instance; onCreate uses it as the default when the intent
     * carries no "postId" extra, which reopens the last shown post.
     */
    public static int post_id;
    /**
     * Set only when the post response arrives; until then it holds whatever an earlier instance
     * stored, or null.
     */
    public static String postTitle;
    int chk_username_useremail_in_shrdPref = 0;
    String contenturl;
    Fragment fragment;
    public static String galleryImageUrl;
    /**
     * 1 when the bookmark table has a row for post_id, else 0; onPrepareOptionsMenu picks the
     * bookmark icon from it and saveBookmark recomputes it.
     */
    int save;
    String sendUrl;
    WebView webViewEmotes;
    WebView mWebViewComments;
    String emotesUrl;
    String commentUrl;
    private boolean zoomOut = false;
    AdView adView;
    AdView adView1;
    private Handler handler;
    private Menu mnu;
    /** The bookmark list that opened this post, set by its row; null when another screen did. */
    public static BookmarkRecyclerAdapter adapter;
    /**
     * Becomes 1 after a bookmark is deleted here, which makes onBackPressed rebuild the main
     * screen on its bookmark tab.
     */
    int flagDelete = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Read by the delayed ad message; onDestroy sets it only when an ad view already exists.
     */
    private boolean destroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_post);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // The default is the current static value, so a missing extra keeps the previous id.
        SpecificPost.post_id = getIntent().getIntExtra("postId", SpecificPost.post_id);
        BookmarkDatabase bookmarkDatabase = new BookmarkDatabase(this);
        SQLiteDatabase db = bookmarkDatabase.getReadableDatabase();
        // The loop reads column 1 of each matching row as the post id; with no rows save keeps its
        // default of 0.
        Cursor cursor = db.rawQuery("Select * from savedBookmarkNews where post_id=" + post_id, null);
        if (cursor.moveToFirst()) {
            do {
                int chk_post_id = Integer.parseInt(cursor.getString(1));
                if (chk_post_id == post_id) {
                    save = 1;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        progressBar = findViewById(R.id.web_view_progress);
        // Ads are loaded with a short delay, unless the activity is already being destroyed
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!destroy) {
                    adView = findViewById(R.id.adView_post);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(GlobalValues.android_id)
                            .build();
                    adView.loadAd(adRequest);

                    adView1 = findViewById(R.id.adView_post1);
                    AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(GlobalValues.android_id)
                            .build();
                    adView1.loadAd(adRequest1);

                }
                return false;
            }
        });
        // Delivered after 1000 ms; handleMessage returns false and needs no message content.
        handler.sendEmptyMessageDelayed(0, 1000);
        // The queue from the singleton is stored globally so other screens can share it.
        GlobalValues.requestQueue = MySingleton.getInstance(SpecificPost.this).getRequestQueue();
        String new_url = post_url + post_id;

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, new_url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // "data" is read as a string and parsed again into its own object.
                    JSONObject jsonObjectData = new JSONObject(response.getString("data"));
                    postBy = findViewById(R.id.post_by);

                    if (jsonObjectData.isNull("post_by")) {
                        postBy.setText("");
                    } else {
                        postBy.setText(jsonObjectData.getString("post_by"));
                    }

                    // The stored "yyyy-MM-dd HH:mm:ss" value is reformatted as "M/d/yyyy" with an
                    // unpadded day, so after the split index 1 is the day and index 2 the year.
                    // Day 05 of month 03 becomes "5 March", followed by the year and a 12-hour
                    // clock time such as "02:07:09 PM".
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date publishedDate = format.parse(jsonObjectData.getString("published_at"));
                    SimpleDateFormat date = new SimpleDateFormat("MM/d/yyyy");
                    SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a");
                    String shortDate = date.format(publishedDate);
                    String s[] = shortDate.split("/");
                    String day = s[1];
                    String year = s[2];

                    String month = getMonth(shortDate);
                    String postDateTime = day + " " + month + " " + year + " " + time.format(publishedDate);
                    postPublishedAt = findViewById(R.id.post_published_by);
                    postPublishedAt.setText(postDateTime);

                    // The public link, used by the share text and passed to both widgets.
                    sendUrl = GlobalUrls.SEND_URL + jsonObjectData.getString("url");
                    JSONObject contentData = jsonObjectData.getJSONObject("content");
                    JSONObject jsonGalleryObject = contentData.getJSONObject("gallery");
                    // The gallery URL in the response is relative and is prefixed with the image
                    // host.
                    galleryImageUrl = GlobalUrls.baseImageUrl + jsonGalleryObject.getString("url");
                    postImage = findViewById(R.id.post_image);
                    // Tapping the header image opens it full screen in a zoomable popup.
                    postImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showpopup(galleryImageUrl, postTitle);
                        }
                    });
                    Glide.with(SpecificPost.this)
                            .load(galleryImageUrl)
                            .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb).error(R.mipmap.placehoder_tnb))
                            .into(postImage);

                    postTitleText = findViewById(R.id.post_text_view);
                    postTitle = jsonObjectData.getString("title");
                    postTitleText.setText(jsonObjectData.getString("title"));
                    webView = findViewById(R.id.post_webView);
                    // Cache off, cache and history cleared, so each open renders the freshly
                    // fetched HTML.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.clearCache(true);
                    webView.clearHistory();

                    // Holds the HTML body itself, not a URL; loadData below renders the same
                    // string.
                    contenturl = contentData.getString("content");
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
                    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.loadData(contentData.getString("content"), "text/html;charset=UTF-8", null);

                    // Image, title and link are URI-encoded so spaces or '&' in them do not break
                    // the query string.
                    emotesUrl = "https://cdn.vuukle.com/widgets/emotes.html?apiKey=YOUR_VUUKLE_API_KEY&host=" + GlobalUrls.BASE_URL_IMAGE + "&articleId=" + post_id + "&img=" + Uri.encode(galleryImageUrl) + "&title=" + Uri.encode(postTitle) + "&url=" + Uri.encode(sendUrl);
                    commentUrl = "https://cdn.vuukle.com/widgets/index.html?apiKey=YOUR_VUUKLE_API_KEY&host=" + GlobalUrls.BASE_URL_IMAGE + "&articleId=" + post_id + "&img=" + Uri.encode(galleryImageUrl) + "&title=" + Uri.encode(postTitle) + "&url=" + Uri.encode(sendUrl);
                    webViewEmotes = findViewById(R.id.web_view_emotes);
                    webViewEmotes.getSettings().setJavaScriptEnabled(true);
                    webViewEmotes.getSettings().setDomStorageEnabled(true);
                    // These two file-URL settings exist only from API 16.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        webViewEmotes.getSettings().setAllowUniversalAccessFromFileURLs(false);
                        webViewEmotes.getSettings().setAllowFileAccessFromFileURLs(false);
                    }
                    webViewEmotes.loadUrl(emotesUrl);
                    webViewEmotes.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links containing "&uri=" open the text after the first "&uri=" in an
                            // external browser, so "...&uri=TARGET" opens TARGET. With a second
                            // "&uri=" only the text between the two is used. Other links load
                            // inside the widget.
                            String[] parts = url.split("&uri=");
                            if (parts.length < 2) {
                                return false;
                            }
                            String link = parts[1];
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(link));
                            startActivity(i);
                            Log.e("Speci url", "url" + link);
                            return true;
                        }
                    });
                    // for comments
                    mWebViewComments = findViewById(R.id.web_view_comments);
                    mWebViewComments.getSettings().setDomStorageEnabled(true);
                    mWebViewComments.getSettings().setJavaScriptEnabled(true);
                    // Must run after mWebViewComments is found, since it configures that view and
                    // sets its clients.
                    configWebView();
                    mWebViewComments.loadUrl(commentUrl);

                } catch (
                        Exception e) {
                    // Any JSON or date parse failure lands here; the progress bar is already
                    // hidden and the views not yet reached stay empty.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog's button only closes this screen.
                DialogInterface.OnClickListener onClickTryAgain = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();

                    }
                };
                // Only connection, timeout and server errors show a dialog; other errors are just
                // printed.
                if (error instanceof NoConnectionError || error instanceof TimeoutError || error instanceof ServerError) {
                    Alerts.timeoutErrorAlert(SpecificPost.this, onClickTryAgain);
                }
                error.printStackTrace();
            }
        });

        GlobalValues.requestQueue.add(objectRequest);
        // 120000 ms timeout, 2 retries, backoff multiplier 1.0, so each retry waits the same 120
        // s.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, 1.0f));


    }

    /**
     * Sets JavaScript, DOM storage and file-access limits on the comments view, plus a console
     * logger and a link handler.
     */
    private void configWebView() {
        mWebViewComments.getSettings().setJavaScriptEnabled(true);
        mWebViewComments.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebViewComments.getSettings().setAllowFileAccess(false);
        mWebViewComments.getSettings().setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebViewComments.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebViewComments.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        mWebViewComments.getSettings().setDomStorageEnabled(true);
        mWebViewComments.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("consolejs", consoleMessage.message());
                if (consoleMessage.message().contains("Comments initialized!")) {
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });


        // Links clicked in the comments widget open the post whose id ends the URL
        mWebViewComments.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("", "Clicked url: " + url);
                // Takes the text after the last '-'. A URL ending "-12345" yields post 12345. With
                // no '-', lastIndexOf gives -1, so the whole URL is tested and fails the digit
                // check.
                String lastWord = url.substring(url.lastIndexOf("-") + 1);
                // Other links load in the widget itself.
                if (!lastWord.matches("\\d+")) {
                    return false;
                }
                int postId = Integer.parseInt(lastWord);
                System.out.println("LastIndex" + lastWord);
                // Opens a fresh instance for the linked post and finishes this one, so the back
                // stack does not grow.
                Intent intent = new Intent(SpecificPost.this, SpecificPost.class);
                intent.putExtra("postId", postId);
                startActivity(intent);
                finish();
                return true;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The splash screen is started only when specificPostFlag is 1 and mainActivityFlag is 0;
        // every other case just finishes. Returning true marks the up event as handled.
        if (GlobalValues.specificPostFlag == 1) {
            if (GlobalValues.mainActivityFlag == 0) {
                Intent intent = new Intent(SpecificPost.this, Splash.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The base call already starts finishing this activity; the branches below may also launch
        // another screen.
        super.onBackPressed();
        if (GlobalValues.specificPostFlag == 1) {
            if (GlobalValues.mainActivityFlag == 0) {
                Intent intent = new Intent(SpecificPost.this, Splash.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else if (flagDelete == 1) {
            // Restarts the main screen in a new, cleared task, opened at bookmark position 1, and
            // sets flagBookmark.
            Intent intent = new Intent(SpecificPost.this, MainActivity.class);
            intent.putExtra("bookmarkPosition", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            GlobalValues.flagBookmark = 1;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each ad view exists only if the delayed ad message ran, hence the null checks.
        if (adView != null) {
            destroy = true;
            adView.destroy();
        }
        if (adView1 != null) {
            destroy = true;
            adView1.destroy();
        }
        // Drops the delayed ad message if it has not fired yet.
        handler.removeCallbacksAndMessages(null);
        // Clears the static list reference so it does not outlive this screen.
        adapter = null;
        super.onDestroy();
        // Reset after the base call, so later screens see no open post.
        GlobalValues.specificPostFlag = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.savebookmarkitem, menu);
        // Kept so saveBookmark can change the icon of item 0, the bookmark item, directly.
        mnu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.bookmark) {
            saveBookmark();
        } else if (id == R.id.share_app) {
            shareApp();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown, so the icon matches the bookmark state read in onCreate.
        if (save == 1) {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_fill);
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_post_white);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Plain-text share of the title and public link, offered through a chooser.
        intent.putExtra(Intent.EXTRA_TEXT, "The News Brief \n " + postTitle + "\n" + sendUrl);
        intent.putExtra(Intent.EXTRA_SUBJECT, "The News Brief");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share now"));
    }

    // Toggles the bookmark: saves the post if it is not stored yet, otherwise deletes it
    public void saveBookmark() {
        // Reset and then recomputed from the table, so the toggle follows what is stored rather
        // than the earlier flag.
        save = 0;
        try {
            // The current time in milliseconds becomes the new row's id.
            final long id = System.currentTimeMillis();


            BookmarkDatabase bookmarkDatabase = new BookmarkDatabase(this);
            SQLiteDatabase db = bookmarkDatabase.getReadableDatabase();

            Cursor cursor = db.rawQuery("Select * from savedBookmarkNews where post_id=" + post_id, null);
            if (cursor.moveToFirst()) {
                do {
                    int chk_post_id = Integer.parseInt(cursor.getString(1));
                    if (chk_post_id == post_id) {
                        save = 1;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            if (save == 0) {
                mnu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_fill));
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", id);
                contentValues.put("post_id", post_id);
                contentValues.put("post_title", postTitle);
                contentValues.put("imageUrl", galleryImageUrl);
                long rowInserted = db.insert("savedBookmarkNews", null, contentValues);
                // insert returns the new row id, or -1 when it fails.
                if (rowInserted > 0) {
                    Toast.makeText(this, "Bookmark Saved", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Something is missing", Toast.LENGTH_LONG).show();
                }

            } else {
                mnu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_post_white));
                // delete returns the number of rows removed; only a positive count sets flagDelete
                // and updates the list.
                long deleteRow = db.delete("savedBookmarkNews", "post_id=" + post_id, null);
                if (deleteRow > 0) {
                    flagDelete = 1;
                    Toast.makeText(this, "Bookmark Deleted", Toast.LENGTH_LONG).show();
                    // Passes the post id to the bookmark list that opened this post so its row
                    // disappears.
                    adapter.removeAtPosition(post_id);
                }
            }
            db.close();
        } catch (
                Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Parses the "M/d/yyyy" string in English and formats it with "MMMM" in the default locale, so
     * month 03 gives "March" on an English device.
     */
    private static String getMonth(String date) throws ParseException {
        Date d = new SimpleDateFormat("MM/d/yyyy", Locale.ENGLISH).parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return new SimpleDateFormat("MMMM").format(cal.getTime());
    }


    /**
     * Inflates the popup layout into a full-screen, non-focusable window centred on screen; the
     * image view supports zoom, and the close button dismisses the window.
     */
    private void showpopup(String image_url, String postTitle) {
        final PopupWindow mPopupWindow;
        LayoutInflater inflater = getLayoutInflater();
        View mView = inflater.inflate(R.layout.image_popup, findViewById(R.id.layout_image));
        mPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        TouchImageView imageView = mView.findViewById(R.id.popup_image);
        Button button = mView.findViewById(R.id.popup_close);
        TextView textView = mView.findViewById(R.id.popup_text);
        textView.setText(postTitle);

        Glide.with(this)
                .load(image_url)
                .apply(RequestOptions.placeholderOf(R.mipmap.placehoder_tnb).error(R.mipmap.placehoder_tnb))
                .into(imageView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        // The ad views are created only by the delayed message, so they may still be null here.
        if (adView != null) {
            adView.resume();
        }
        if (adView1 != null) {
            adView1.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses only ad views that exist, matching the checks in onResume.
        if (adView != null) {
            adView.pause();
        }
        if (adView1 != null) {
            adView1.pause();
        }
        super.onPause();
    }

}
