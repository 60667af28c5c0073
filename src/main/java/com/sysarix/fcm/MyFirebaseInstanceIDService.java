/*
 * Handles Firebase token refreshes by fetching the current instance token and passing it to
 * sendRegistrationToServer.
 */
package com.sysarix.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is read again from FirebaseInstanceId instead of using the s argument
        // delivered to onNewToken.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }


    // Creates the API service only; the token is not sent anywhere.
    private void sendRegistrationToServer(String token) {
        RestInterface ri = ServiceGenerator.createService(RestInterface.class);
    }
}
