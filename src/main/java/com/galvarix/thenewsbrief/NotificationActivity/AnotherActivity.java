/*
 * Shows the activity_another layout, reads the string extra "post_id" from the launching intent
 * and prints it to standard output.
 */
package com.galvarix.thenewsbrief.NotificationActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvarix.thenewsbrief.R;

public class AnotherActivity extends AppCompatActivity {

    String newString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another);

        newString= getIntent().getExtras().getString("post_id");

        System.out.println("MEssage"+newString);

    }
}
