package com.sysarix.forceupdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.sysarix.Constants;
import com.sysarix.R;

/**
 * Says a newer version is published and stays until its button is used: Back and a tap outside
 * leave it showing. Its button opens the store page of packageName: the store app if one is
 * installed, else the store's web page.
 */
public class UpdateMeeDialog {

    public void showUpdateDialog(final Context context, final String packageName) {
        boolean telugu = Constants.MY_LANGUAGE.equals(Constants.TELUGU);
        new AlertDialog.Builder(context)
                .setMessage(telugu ? R.string.update_available_tel : R.string.update_available)
                .setCancelable(false)
                .setPositiveButton(telugu ? R.string.update_tel : R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .show();
    }
}
