/*
 * Inflates the menu layout as this activity's content when the activity is created.
 */
package com.sysarix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sysarix.R;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MenuActivity";
    private LinearLayout menuLinearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base AppCompat setup runs first, then setContentView attaches activity_menu as the
        // screen's view tree.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    @Override
    public void onClick(View v) {

    }
}
