package com.garvirix.JSA_C_Store1;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.language.ChangeLanguage;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import java.util.Locale;

/**
 * Launcher. The first run, with no language stored yet, picks one in ChangeLanguage, which then
 * opens Home; later runs apply the stored language and open Home directly.
 */
public class Splash extends BasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SharedPreferenceData.getPrefData(mContext, "language");
        if (language == null) {
            startActivity(new Intent(mContext, ChangeLanguage.class).putExtra("isFirstTime", true));
        } else {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            startActivity(new Intent(mContext, Home.class));
        }
        finish();
    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }
}
