/*
 * Lets the user pick English or Arabic and applies the choice to the app's resources and default
 * locale. It saves the choice to shared preferences and, when the language changed, moves on to
 * Home. isFirstTime comes from the launching intent and marks the first-run path. On that path,
 * back is hidden, the system back press is ignored, and a change opens Home directly after a short
 * delay without telling the server. Outside first run, a changed language is posted to the
 * backend, and Home is restarted only from OnSuccess.
 */
package com.garvirix.JSA_C_Store1.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import java.util.Locale;

public class ChangeLanguage extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected ImageView back;
    protected ImageView done;
    protected NumberPicker changeLanguagePicker;
    Animation animation;
    boolean isFirstTime;


    /**
     * Scales the HSV value component by 0.8, so a colour with value 1.0 comes back at 0.8 with hue
     * and saturation unchanged.
     */
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_change_language);
        isFirstTime = getIntent().getBooleanExtra("isFirstTime", false);
        initView();
    }

    @Override
    public void onBackPressed() {
        // On first run, back presses are swallowed and the back button is hidden, so the done
        // button is the only way forward.
        if (!isFirstTime) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_language_back:
                finish();
                break;
            case R.id.change_language_done:
                changeLanguage();
                break;
        }
    }

    private void changeLanguage() {

        String languagePicker = "En";

        // Picker index 0 maps to En and index 1 to Ar. The initial En covers any other value.
        switch (changeLanguagePicker.getValue()) {
            case 0:
                languagePicker = "En";
                break;
            case 1:
                languagePicker = "Ar";
                break;
        }

        // The old language name is captured before the locale is replaced, so the check below can
        // tell whether anything changed.
        String lang = getResources().getConfiguration().locale.getDisplayLanguage();
        Locale locale = new Locale(languagePicker);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
        // The choice must be saved before callAPI, which reads it back from preferences to send
        // it.
        SharedPreferenceData.savePrefData(mContext, "language", languagePicker);


        // Compares the name taken from the old configuration locale with the new default's name.
        // Equal names mean no change, so no request is sent.
        if (!Locale.getDefault().getDisplayLanguage().equals(lang)) {
            if (!isFirstTime) {
                callAPI();
            } else {

                // A first-run change opens Home after 180 ms; CLEAR_TOP removes activities above
                // an existing Home.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ChangeLanguage.this, Home.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, 180);
            }
        } else {
            // Without a change, first run still has to reach Home, while a later visit just
            // closes.
            if (isFirstTime) {
                Intent intent = new Intent(ChangeLanguage.this, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    private void callAPI() {

        String userId = SharedPreferenceData.getPrefData(mContext, "userID");
        String lang = SharedPreferenceData.getPrefData(mContext, "language");

        RequestParams params = new RequestParams();
        params.put("ClientId", userId);
        params.put("AppLanguage", lang);
        new MyConnection().callAPI(this
                , "https://www.store-backend.example/APIs/JSA_App_Custom_Versions/Tenant/Client_App/Client/ChangeAppLanguage.php"
                , params, this, true
                , KeysJSONConnection.METHOD_TYPE_POST, false);
    }

    private void initView() {
        back = findViewById(R.id.change_language_back);
        back.setOnClickListener(this);
        changeLanguagePicker = findViewById(R.id.change_language_picker);
        done = findViewById(R.id.change_language_done);
        done.setOnClickListener(this);
        changeLanguagePicker = findViewById(R.id.change_language_picker);
        // The range 0..1 matches the two labels and the mapping in changeLanguage. Blocking
        // descendant focus keeps the picker's inner text field from being edited.
        changeLanguagePicker.setMaxValue(1);
        changeLanguagePicker.setMinValue(0);
        changeLanguagePicker.setDisplayedValues(new String[]{"English", "العربية"});
        changeLanguagePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        animation = AnimationUtils.loadAnimation(this, R.anim.back_button_move);
        back.setAnimation(animation);


        if (isFirstTime) {
            back.setVisibility(View.GONE);
        }

        // Only a stored Ar preselects Arabic; anything else leaves the picker on English at index
        // 0.
        if (SharedPreferenceData.getPrefData(mContext, "language") != null && !SharedPreferenceData.getPrefData(mContext, "language").isEmpty() && SharedPreferenceData.getPrefData(mContext, "language").equals("Ar")) {
            changeLanguagePicker.setValue(1);
        }
    }

    @Override
    public void connected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    @Override
    public void disconnected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    @Override
    public void onConnectionFail(boolean internetStatus) {

    }

    @Override
    public void OnSuccess(String url, String response) {

        // After the server accepts the new language, Home is restarted with CLEAR_TOP and this
        // screen closes.
        Intent go;
        go = new Intent(this, Home.class);
        go.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go);
        finish();
    }

    @Override
    public void OnFailure(String url, String response) {

    }

}
