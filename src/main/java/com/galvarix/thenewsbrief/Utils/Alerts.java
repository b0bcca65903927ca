package com.galvarix.thenewsbrief.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class Alerts {

    /**
     * Tells the user the server could not be reached; the button runs the given listener.
     */
    public static void timeoutErrorAlert(Context context, DialogInterface.OnClickListener onClickTryAgain) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Connection Error");
        builder.setMessage("Could not connect to the server. Please check your connection and try again.");
        builder.setCancelable(false);
        builder.setPositiveButton("Try Again", onClickTryAgain);
        builder.show();
    }
}
