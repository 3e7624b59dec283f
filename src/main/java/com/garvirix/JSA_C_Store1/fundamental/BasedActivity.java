package com.garvirix.JSA_C_Store1.fundamental;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.login.Login;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

/**
 * Base of every screen: the context field, connectivity callbacks while resumed, the login check
 * and a few shared helpers.
 */
public abstract class BasedActivity extends AppCompatActivity {
    protected Context mContext;

    /**
     * The connectivity broadcast is sticky, so registering it in onResume reports the current
     * state at once.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
                disconnected();
            else
                connected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    public abstract void connected();

    public abstract void disconnected();

    /**
     * Logged in means a stored "userID" that is non-null and non-empty.
     */
    public boolean checkUserIsLogin() {
        String userID = SharedPreferenceData.getPrefData(this, "userID");
        return userID != null && !userID.isEmpty();
    }

    public void openLoginScreen() {
        startActivity(new Intent(this, Login.class));
    }

    public void startActivityWithoutFinished(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Builds the progress dialog without showing it; callers call show() and dismiss().
     */
    public KProgressHUD showDialog() {
        return KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }

    public void changeStatusBarColor(int color, Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public Animation getBackIconAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.back_button_move);
    }

    /**
     * Slide-up animation for the bottom bars.
     */
    public Animation AnimationLayout() {
        return AnimationUtils.loadAnimation(this, R.anim.slide_up);
    }

    /**
     * DecimalFormat writes Arabic-Indic digits and the Arabic decimal separator under the Arabic
     * locale; this maps them to ASCII so Double.parseDouble can read the text, e.g. "٣٫٨" → "3.8".
     */
    public String arabicToDecimal(String number) {
        char[] chars = number.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '\u0660' && chars[i] <= '\u0669')
                chars[i] = (char) (chars[i] - '\u0660' + '0');
            else if (chars[i] == '\u066B' || chars[i] == ',')
                chars[i] = '.';
        }
        return new String(chars);
    }
}
