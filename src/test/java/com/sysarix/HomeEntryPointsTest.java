/*
 * Covers two small entry points: a push message handled by the FCM service must copy its rgid into
 * the static Constants.RGID, and MenuActivity must show the app name as the first view of its
 * layout.
 */
package com.sysarix;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sysarix.activity.MenuActivity;
import com.sysarix.fcm.MyFcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeEntryPointsTest {

    @Test
    public void pushMessageStoresItsRgid() {
        // RGID is cleared first, so the assertion can pass only if the message wrote the value.
        Constants.RGID = "";
        RemoteMessage message = new RemoteMessage.Builder("x@gcm.googleapis.com").addData("rgid", "7").build();
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(message);
        assertEquals("7", Constants.RGID);
    }

    @Test
    public void menuActivityShowsItsLayout() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The first child of the content view is the layout root, and its first child holds the
        // app name.
        ViewGroup page = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(menu.getString(R.string.app_name), ((TextView) page.getChildAt(0)).getText().toString());
    }
}
