/*
 * Hosts the main screen: a fragment frame, a category drawer and a notification list laid over
 * them. Every navigation path (drawer group, drawer child, menu item or launch intent) ends in
 * showFragment, which hides the notification list, closes the drawer and swaps the fragment in
 * content_frame. Categories come from GlobalValues, which Splash fills before this activity
 * starts. Notifications are fetched on demand through the shared Volley queue and stay on screen
 * until Back hides them.
 */
package com.galvarix.thenewsbrief.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.galvarix.thenewsbrief.Adapter.ExpandableListViewAdapter;
import com.galvarix.thenewsbrief.Adapter.NotificationRecyclerAdapter;
import com.galvarix.thenewsbrief.Fragments.BookmarkFragment;
import com.galvarix.thenewsbrief.Fragments.FlashNewsFragment;
import com.galvarix.thenewsbrief.Fragments.HomeFragment;
import com.galvarix.thenewsbrief.Fragments.ProfileSettingFragment;
import com.galvarix.thenewsbrief.Fragments.SubcategoryFragmentTitle;
import com.galvarix.thenewsbrief.GetterSetter.NotificationLists;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main screen: Home (one tab per category) in content_frame, a drawer of categories and their
 * subcategories, and a menu for search, notifications, flash news, settings and the privacy policy.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static handle to the most recently created instance; onDestroy compares against it so that
     * only the current instance clears mainActivityFlag.
     */
    public static MainActivity mainActivity;
    DrawerLayout drawerLayout;
    RecyclerView notificationList;
    RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // Set to 1 here and set back to 0 only when the current instance is destroyed, so other
        // code can tell whether a main screen is alive.
        GlobalValues.mainActivityFlag = 1;
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        notificationList = findViewById(R.id.notification_list);
        notificationList.setLayoutManager(new LinearLayoutManager(this));

        ExpandableListView categoryList = findViewById(R.id.category_list);
        // The adapter gets the same list Splash filled, so the drawer shows the categories and
        // subcategories of the last successful load.
        categoryList.setAdapter(new ExpandableListViewAdapter(this, GlobalValues.mainCategories));
        categoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                showHome(groupPosition);
                // Returning false lets the list still expand or collapse the group after Home
                // opens on that category's tab.
                return false;
            }
        });
        categoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Subcategory does not override equals, so indexOf matches by identity. It finds a
                // position only when the adapter returns the very object Splash put into both its
                // category and GlobalValues.subcategories; otherwise it gives -1.
                Object subcategory = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                showFragment(SubcategoryFragmentTitle.newInstance(GlobalValues.subcategories.indexOf(subcategory)));
                return true;
            }
        });

        // An extra of 1 opens the bookmarks. A missing extra reads as 0, so a plain start shows
        // Home on its first tab.
        if (getIntent().getIntExtra("bookmarkPosition", 0) == 1) {
            showFragment(new BookmarkFragment());
        } else {
            showHome(0);
        }
    }

    private void showHome(int pagerPosition) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pagerPosition", pagerPosition);
        homeFragment.setArguments(bundle);
        showFragment(homeFragment);
    }

    private void showFragment(Fragment fragment) {
        // Hiding the notification list first keeps it from covering the new fragment.
        notificationList.setVisibility(View.GONE);
        drawerLayout.closeDrawer(GravityCompat.START);
        // replace drops whatever fragment was in content_frame, and nothing is added to the back
        // stack, so Back does not return to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_notifications) {
            loadNotifications();
        } else if (id == R.id.action_flash_news) {
            showFragment(new FlashNewsFragment());
        } else if (id == R.id.action_settings) {
            showFragment(new ProfileSettingFragment());
        } else if (id == R.id.action_privacy_policy) {
            startActivity(new Intent(this, privacyPolicy.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the notifications and shows them over the main screen, with a banner at every position
     * NotificationRecyclerAdapter treats as an ad (6, 12, ...).
     */
    private void loadNotifications() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GlobalUrls.notificationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A response without a "data" array throws here, before the old notifications
                    // are cleared, so the previous list stays as it was.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    GlobalValues.notificationArray.clear();
                    ArrayList<Object> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        NotificationLists notification = new NotificationLists();
                        notification.setNotificationPostId(data.getString("post_id"));
                        notification.setNotificationTitle(data.getString("title"));
                        notification.setNotificationUrl(data.getString("url"));
                        GlobalValues.notificationArray.add(notification);
                        // Checked before the notification is added. With 6 rows already present,
                        // the seventh notification gets a banner at index 6 first, and the next
                        // banner goes at 12 after five more notifications. Six notifications alone
                        // get no banner, because a banner is only placed ahead of a following row.
                        if (rows.size() != 0 && rows.size() % 6 == 0) {
                            AdView adView = new AdView(MainActivity.this);
                            adView.setAdSize(AdSize.BANNER);
                            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                            adView.loadAd(new AdRequest.Builder().build());
                            rows.add(adView);
                        }
                        rows.add(notification);
                    }
                    // A new adapter is built on each load, holding a mix of NotificationLists and
                    // AdView rows, and the rewarded ad is passed through to it.
                    notificationList.setAdapter(new NotificationRecyclerAdapter(MainActivity.this, rows, mRewardedVideoAd));
                    // Becomes visible only after parsing succeeds; a failed request or parse just
                    // logs and leaves the visibility unchanged.
                    notificationList.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the notification list and leaves the screen only when the list is
        // already hidden.
        if (notificationList.getVisibility() == View.VISIBLE) {
            notificationList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced mainActivity, and an older one going away
        // must not clear that instance's flag.
        if (mainActivity == this) {
            GlobalValues.mainActivityFlag = 0;
        }
        super.onDestroy();
    }
}
