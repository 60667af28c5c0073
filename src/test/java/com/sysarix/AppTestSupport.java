package com.sysarix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.LoginResponse;
import com.sysarix.model.User;
import com.sysarix.model.UserResponseData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Shared by the Robolectric tests: the stand-in backend, waiting on the main looper, a logged-in user. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Call from @Before: a fresh backend and the app's static state as at start. */
    public static void startBackend() {
        StandInBackend.start();
        StandInBackend.reset();
        Constants.MY_LANGUAGE = "English";
        Constants.USER_ID = "";
        Constants.USER_NAME = "";
        Constants.NAME = "";
        Constants.EMAIL = "";
        Constants.MOBILE = "";
        Constants.USER_GENDER = "";
        Constants.CALL_US_MOBILE = "";
        Constants.RGID = "";
        Constants.VENDOR_ID = "";
        Constants.GAME_TIME = "";
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until Retrofit has read the reply to call, then 200 ms more so its callback has run. */
    public static void awaitReply(String call) {
        waitUntil(() -> ShadowLog.getLogsForTag("Retrofit").stream().anyMatch(l -> l.msg.startsWith("<--- HTTP") && l.msg.contains(call)));
        long end = System.currentTimeMillis() + 200;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Adds userName (password "secret1") to the backend, logs in through the app's own service and
     * stores what LoginFragment stores on success. Returns the user id.
     */
    public static String loginAs(String userName) {
        StandInBackend.addUser(userName, "secret1", userName + "@example.com", "9876543210");
        User user = new User();
        user.setUserName(userName);
        user.setPassword("secret1");
        LoginResponse[] answer = new LoginResponse[1];
        ServiceGenerator.createServiceEnglish(RestInterface.class).login(user, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                answer[0] = loginResponse;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitUntil(() -> answer[0] != null);
        UserResponseData data = answer[0].getUserResponseData();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("hasLoggedIn", true)
                .putInt("totalPoints", Integer.parseInt(data.getTotalPoints()))
                .putString(Constants.USER_ID, data.getUserId())
                .putString("callUsMobile", data.getWebsite_number())
                .commit();
        Constants.USER_NAME = data.getUserName();
        Constants.NAME = data.getName();
        Constants.EMAIL = data.getEmail();
        Constants.MOBILE = data.getPhone();
        Constants.USER_GENDER = data.getGender();
        Constants.CALL_US_MOBILE = data.getWebsite_number();
        return data.getUserId();
    }
}
