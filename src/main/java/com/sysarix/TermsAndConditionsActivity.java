/*
 * Shows the terms text fetched from the server, with a progress bar until the request answers. The
 * toolbar title, the service used and the error dialog's button label all follow
 * Constants.MY_LANGUAGE. On success with status "1" the HTML body is rendered into tdText; on a
 * failed request a dialog shows the error message instead.
 */
package com.sysarix;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.TAndCResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermsAndConditionsActivity extends AppCompatActivity {

    private ImageView dynamicHamIcon, dynamicBackIcon;
    private TextView toolbar_title_holdeact, tdText;
    private ProgressBar tncProgressbar;
    /**
     * Button label for the error dialog; each language branch in onCreate overwrites this default
     * before the request starts.
     */
    private String okStr = "Ok";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsandcond_layout);

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            Log.e(TermsAndConditionsActivity.class.getSimpleName(), e.getMessage());
        }

        dynamicHamIcon = (ImageView) findViewById(R.id.dynamicHamIcon);
        dynamicBackIcon = (ImageView) findViewById(R.id.dynamicBackIcon);
        toolbar_title_holdeact = (TextView) findViewById(R.id.toolbar_title_holdeact);
        tdText = (TextView) findViewById(R.id.tdText);
        tncProgressbar = (ProgressBar) findViewById(R.id.tncProgressbar);


        // Only the back icon shows on this screen, and it acts as the system back key.
        dynamicHamIcon.setVisibility(View.GONE);
        dynamicBackIcon.setVisibility(View.VISIBLE);
        tncProgressbar.setVisibility(View.VISIBLE);

        dynamicBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RestInterface restInterface;

        // Telugu picks the _tel title and button strings with the Telugu service; any other value
        // uses the English ones.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            toolbar_title_holdeact.setText(getResources().getString(R.string.td_tel));
            restInterface = ServiceGenerator.createService(RestInterface.class);
            okStr = getString(R.string.ok_tel);
        } else {
            toolbar_title_holdeact.setText(getResources().getString(R.string.td));
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }

        restInterface.termAndCond(new Callback<TAndCResponse>() {
            @Override
            public void success(TAndCResponse tAndCResponse, Response response) {

                // Hidden first, so the spinner stops whatever the status is.
                tncProgressbar.setVisibility(View.GONE);

                // Any status other than "1" leaves tdText as the layout set it, with no message
                // shown.
                if (tAndCResponse.getStatus().equals("1")) {
                    tdText.setText(Html.fromHtml(tAndCResponse.getData().getHtml()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                tncProgressbar.setVisibility(View.GONE);
                // The dialog's button uses the language-chosen okStr set in onCreate.
                ActivityStringInfo.showDialog(TermsAndConditionsActivity.this, error.getMessage(), okStr);
            }
        });
    }
}
