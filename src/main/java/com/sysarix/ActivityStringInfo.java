/*
 * Static helpers used by activities to show messages, dial a number, sync the user's point balance
 * and check for a newer release. The points and version requests pick a Telugu or English REST
 * service from Constants.MY_LANGUAGE and reply through Retrofit callbacks. getBidPoints saves the
 * fetched total in the default SharedPreferences and shows it in a HomeActivity's totalPoints
 * view. The update check runs across appupdate and getVersion, which share the static fetchVersion
 * and publishedVersion fields: the first call fetches, and the reply fills both fields and calls
 * appupdate again to compare versions.
 */
package com.sysarix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.forceupdate.UpdateMeeDialog;
import com.sysarix.model.GetVersionCode;
import com.sysarix.model.RegisterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public  class ActivityStringInfo {

    private String TAG = ActivityStringInfo.class.getSimpleName();

    /**
     * Shows a dialog whose single button only dismisses it; with a null context nothing is shown.
     */
    public static void showDialog(Context context, CharSequence message, String positiveText) {
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    /** Tells the user, in the chosen language, that a request failed; does nothing without a context. */
    public static void showRequestFailed(Context context) {
        if (context != null) {
            Toast.makeText(context, Constants.MY_LANGUAGE.equals(Constants.TELUGU)
                    ? "అభ్యర్థన విఫలమైంది, దయచేసి మళ్లీ ప్రయత్నించండి" : "Request failed, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with num filled in, so the user still has to place the
     * call.
     */
    public static void dialNum(Context mContext,String num){
        Uri uri = Uri.parse("tel:" + num);
        mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    /**
     * The user id is read under the key currently held in Constants.USER_ID, with an empty id if
     * nothing is stored. mContext must be a HomeActivity for the view update, because any other
     * context makes the cast throw; both try blocks catch that and log it.
     */
    public static void getBidPoints(final Context mContext) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        final String userId = preferences.getString(Constants.USER_ID, "");
        RestInterface apiService;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
            apiService = ServiceGenerator.createService(RestInterface.class);
        else
            apiService = ServiceGenerator.createServiceEnglish(RestInterface.class);

        apiService.getBidPoints(userId,new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                // Status "1" marks success, and the data field holds the total as a decimal
                // string: "250" is stored and shown as 250.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor userdata = preferences.edit();
                    try {
                        // putInt runs before the cast, so the parsed total is still saved by
                        // commit even if the view update throws. Non-numeric data throws first and
                        // leaves the stored total unchanged.
                        userdata.putInt(Constants.TOTAL_POINTS,
                                Integer.parseInt(registerResponse.getData()));
                        if (((HomeActivity)mContext).totalPoints !=null){
                            ((HomeActivity)mContext).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                        }
                    }catch (Exception e){
                        Log.e("ActivityStringInfo",e.getMessage());
                    }
                    // commit writes before returning, so the read below sees the new total.
                    userdata.commit();


                }
                // Runs for every reply, so on another status or a parse failure the view shows the
                // last saved total, or 0 if none was ever saved.
                try {
                    if (((HomeActivity) mContext).totalPoints != null)
                        ((HomeActivity) mContext).totalPoints.setText(
                                preferences.getInt(Constants.TOTAL_POINTS, 0) + "");
                }catch(Exception e){
                    Log.d("Dashboard Fragment", " exception " + e);
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }


    /**
     * Only set to false in this class. After the first successful reply, each later appupdate call
     * compares against the cached publishedVersion without a new request.
     */
    public static boolean fetchVersion = true;

    public static String publishedVersion = "";

    public static void appupdate(Context context) {
        try {
            Log.e("appupdate", context.getPackageName());
            // Until the published version has arrived it is fetched, and the reply runs this check.
            if(fetchVersion) {
                 getVersion(context);
                 return;
            }
            PackageInfo packageInfo = null;
            String currentPackageName = context.getPackageName();
            int versionCode = 0;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(currentPackageName,0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String currentVersionName = packageInfo.versionName;
            Log.d("versionCode", "UpdatedVersion" + publishedVersion + "CurrentVersion-" + currentVersionName);
            Log.i("updated version code",String.valueOf(versionCode) + "  " +currentVersionName);
            // The versionName strings are compared as exact text, not ordered. An installed "1.2"
            // against a published "1.3" or "1.1" shows the update dialog either way.
            if(!currentVersionName.equals(publishedVersion)) {
                UpdateMeeDialog updateMeeDialog = new UpdateMeeDialog();
                updateMeeDialog.showUpdateDialog(context, currentPackageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getVersion(final Context context) {
        RestInterface apiService;
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU))
            apiService = ServiceGenerator.createService(RestInterface.class);
        else
            apiService = ServiceGenerator.createServiceEnglish(RestInterface.class);

        // The reply arrives asynchronously. It stores the version in publishedVersion, clears
        // fetchVersion, which stops appupdate from issuing further requests, and runs appupdate
        // again.
        apiService.get_version_code(new Callback<GetVersionCode>() {
            @Override
            public void success(GetVersionCode response, retrofit.client.Response response1) {
                publishedVersion = response.getData();
                fetchVersion = false;
                Log.d("getVersion", ""+publishedVersion);
                appupdate(context);
            }
            @Override
            public void failure(RetrofitError e) {

                Log.e("ErrorCode",e.getMessage());
            }
        });
    }


}
