/*
 * Settings screen with buttons that swap the main content area to bookmarks or a video list, open
 * this app's store page, or share a link to it. Each bookmark or video press builds a new fragment
 * and puts it in place of whatever fills content_frame of MainActivity.mainActivity.
 */
package com.galvarix.thenewsbrief.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalValues;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class ProfileSettingFragment extends Fragment {
    private static final int RC_SIGN_IN = 9001;
    View rootView;
    Button buttonBookmark;
    Button buttonRateUs;
    Button buttonVideo;
    Button buttonLogin;
    Button buttonShare;
    Fragment fragment=null;
    GoogleSignInClient mGoogleSignInClient;
    LinearLayout showLinearLayout;
    Button showLogoutButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_settings,container,false);
        // Set to 1 each time the view is built; this class never resets it.
        GlobalValues.profileSettingFlag=1;
        buttonBookmark = rootView.findViewById(R.id.button_bookmark);
        buttonRateUs = rootView.findViewById(R.id.button_rate_us);
        buttonVideo = rootView.findViewById(R.id.button_video);
        buttonShare = rootView.findViewById(R.id.button_share_app);

        buttonBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new BookmarkFragment();
                if (fragment != null)
                {
                    // The transaction is not added to the back stack, so pressing Back does not
                    // undo this replacement and return to the settings screen.
                    FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                }
            }
        });
        buttonVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new YouTubeVideoFragmentList();
                if (fragment != null)
                {
                    FragmentTransaction ft = MainActivity.mainActivity.getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                }
            }
        });
        buttonRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI asks the installed store app to open the page for this app's own
                // package name.
                Uri uri = Uri.parse("market://details?id=" + MainActivity.mainActivity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.mainActivity.getPackageName())));
                }
            }
        });
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the package name at runtime, so the link matches the package the app
                // runs under.
                String Url = "http://play.google.com/store/apps/details?id=" + MainActivity.mainActivity.getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hello! Check Out this latest News App- The News Brief " + Url);
                // EXTRA_SUBJECT is used by apps that take a subject line, such as mail clients.
                intent.putExtra(Intent.EXTRA_SUBJECT, "Send email to NewsBreif");
                intent.setType("text/plain");
                // createChooser shows the app picker on every share instead of going straight to a
                // default app.
                startActivity(Intent.createChooser(intent, "Share now"));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
