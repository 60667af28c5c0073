/*
 * Receives Firebase data messages and stores their "rgid" value in the shared static
 * Constants.RGID, where other code can read it. A private helper can build a big-picture
 * notification using an image fetched from a fixed media URL.
 */
package com.sysarix.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sysarix.Constants;
import com.sysarix.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = MyFcmListenerService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private String sample_url = "https://media.example/media/discountproffer/";
    private BitmapFactory.Options options;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Map<String, String> data = remoteMessage.getData();
            // The data map is wrapped in a JSONObject, so getString throws when "rgid" is absent;
            // that exception is logged and RGID keeps its previous value.
            JSONObject json = new JSONObject(data);
            Constants.RGID = json.getString("rgid");
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.getMessage());
        }
    }

    private void sendAlertNotification(String messageTitle, String messageBody, String imageURl, String offer_name, String link, String msg_id, String title) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setSummaryText(messageBody);
        Bitmap bitmap = null;
        try {
            // The image is fetched synchronously from sample_url plus imageURl; on an IOException
            // bitmap stays null, and null is what reaches bigPicture.
            bitmap = BitmapFactory.decodeStream((InputStream) new URL(sample_url + imageURl).getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.menu_icon);
        style.bigPicture(bitmap);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Log.e(TAG, "Send alert notification()");
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int, become the
        // notification id, so alerts posted in different seconds do not replace each other; for
        // 5,000,000,000 seconds the id is 5,000,000,000 - 2 × 2,147,483,647 = 705,032,706.
        int timestamp = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The content title comes from the title argument, and the large icon is the bundled
        // menu_icon, which is separate from the downloaded big picture.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.menu_icon)
                .setContentTitle(title).setLargeIcon(bitmap1)
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setStyle(style);
        notificationBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(timestamp, notificationBuilder.build());
    }
}
