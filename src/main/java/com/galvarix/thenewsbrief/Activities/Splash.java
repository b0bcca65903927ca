/*
 * Fetches the category tree at launch, stores it in GlobalValues for MainActivity's drawer, then
 * picks the next screen from two preference files. The response listener parses the data, fills
 * both lists and opens the next screen. Any network or parse failure shows a retry dialog that
 * runs the same request again.
 */
package com.galvarix.thenewsbrief.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvarix.thenewsbrief.GetterSetter.MainCategory;
import com.galvarix.thenewsbrief.GetterSetter.Subcategory;
import com.galvarix.thenewsbrief.Utils.Alerts;
import com.galvarix.thenewsbrief.Utils.GlobalUrls;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.galvarix.thenewsbrief.Utils.MySingleton;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher: loads the categories with their subcategories, then opens LoginActivity until the user
 * has logged in or skipped, else MainActivity.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before loadCategories runs, because that method adds to
        // GlobalValues.requestQueue directly instead of asking MySingleton.
        GlobalValues.requestQueue = MySingleton.getInstance(this).getRequestQueue();
        loadCategories();
    }

    private void loadCategories() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, GlobalUrls.newsCategory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    // Both lists are cleared before filling so a retry does not duplicate entries.
                    // If parsing fails partway, they hold a partial set until the next attempt
                    // clears them again.
                    GlobalValues.mainCategories.clear();
                    GlobalValues.subcategories.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        MainCategory mainCategory = new MainCategory(data.getString("category_id"), data.getString("title"));
                        // optJSONArray gives null for a category without sub_category; the loop
                        // condition then skips it, leaving the category with no children.
                        JSONArray subArray = data.optJSONArray("sub_category");
                        for (int j = 0; subArray != null && j < subArray.length(); j++) {
                            JSONObject sub = subArray.getJSONObject(j);
                            Subcategory subcategory = new Subcategory(sub.getString("sub_category_id"), sub.getString("title"));
                            mainCategory.getSubcategories().add(subcategory);
                            // The same Subcategory object goes into both lists, which MainActivity
                            // relies on when it looks up a drawer child by identity.
                            GlobalValues.subcategories.add(subcategory);
                        }
                        GlobalValues.mainCategories.add(mainCategory);
                    }
                    openNextScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetry();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showRetry();
            }
        });
        GlobalValues.requestQueue.add(stringRequest);
    }

    private void showRetry() {
        Alerts.timeoutErrorAlert(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadCategories();
            }
        });
    }

    private void openNextScreen() {
        String firstLogin = getSharedPreferences("FirstLogin", MODE_PRIVATE).getString("FIRST_LOGIN_VALUE", "");
        int skipButtonId = getSharedPreferences("BUTTON_VALUE", MODE_PRIVATE).getInt("SKIP_BUTTON_VALUE", 0);
        // A non-empty FIRST_LOGIN_VALUE or a nonzero SKIP_BUTTON_VALUE counts. On a first run both
        // defaults apply, so LoginActivity opens.
        boolean loggedInOrSkipped = !firstLogin.equals("") || skipButtonId != 0;
        startActivity(new Intent(this, loggedInOrSkipped ? MainActivity.class : LoginActivity.class));
        // finish removes Splash, so Back from the next screen does not return to it.
        finish();
    }
}
