/*
 * Shows a static contact screen. The action bar title is a custom single-line white text view, the
 * address, phone and email rows get leading icons, and the underlined phone and email buttons open
 * the dialer or an email app chooser.
 */
package com.galvarix.thenewsbrief.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvarix.thenewsbrief.R;

public class privacyPolicy extends AppCompatActivity {

    TextView aboutAddressText;
    TextView aboutPhoneText;
    TextView aboutEmailText;
    TextView privacyPolicyText;
    Button newsbriefPhone;
    Button newsbriefEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ActionBar ab = getSupportActionBar();
        // Single line with end ellipsis, so a long title is cut with "…" instead of wrapping.
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Privacy Policy");
        tv.setSingleLine(false);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(1);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // setDisplayOptions replaces all display flags, so the up arrow has to be enabled again
        // after it.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setCustomView(tv);

        aboutAddressText = this.findViewById(R.id.about_address_text);
        aboutPhoneText = this.findViewById(R.id.about_phone_text);
        aboutEmailText = this.findViewById(R.id.about_email_text);
        privacyPolicyText = this.findViewById(R.id.privacy_policy_text);
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        aboutAddressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_address, 0, 0, 0);
        // Gap of 15 pixels between each icon and its text.
        aboutAddressText.setCompoundDrawablePadding(15);
        aboutPhoneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_call, 0, 0, 0);
        aboutPhoneText.setCompoundDrawablePadding(15);
        aboutEmailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.letter, 0, 0, 0);
        aboutEmailText.setCompoundDrawablePadding(15);

        newsbriefPhone = findViewById(R.id.news_brief_phone_no);
        newsbriefEmail = findViewById(R.id.news_brief_email);

        newsbriefPhone.setPaintFlags(newsbriefPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        newsbriefEmail.setPaintFlags(newsbriefEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        newsbriefEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EXTRA_EMAIL takes an array of recipients; here there is one.
                String[] TO = {"contact@newsdesk.example"};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);


                // When no app can handle the chooser, a toast is shown instead of crashing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    Log.i("Finished sending email.", "");

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(privacyPolicy.this, "There is no email Applications installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        newsbriefPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+15550100000"));
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes first, then returns the base result, which still reports the event as handled.
        finish();
        return super.onSupportNavigateUp();
    }
}
