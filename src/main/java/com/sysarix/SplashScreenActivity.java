/*
 * Shows the splash layout for three seconds, then opens the login screen, or the signed-in screen
 * when HASLOGGEDIN is set in the default preferences, and finishes itself.
 */
package com.sysarix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds: 3000 gives three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e(SplashScreenActivity.class.getSimpleName(), e.getMessage());
        }

        // The Handler is created on the main thread in onCreate, so run executes there after the
        // delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Back during the delay finishes the splash, and then no next screen is started.
                if (isFinishing()) return;

                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
                // A missing key reads as false, so a fresh install goes to MainActivity.
                Boolean hasLoggedIn = sharedPreferences.getBoolean(Constants.HASLOGGEDIN, false);

                if (!hasLoggedIn) {
                    Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(mainIntent);
                }
                // Removing the splash means back from the next screen does not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

}
