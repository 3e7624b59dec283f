/*
 * Settings screen that shows the current app language, opens the language picker and toggles
 * server-side notifications. initView fills the language label and the switch from shared
 * preferences, then attaches the switch listener. That listener posts the new state to the backend
 * and shows the progress HUD. The saved Notifications preference changes only in OnSuccess, using
 * the switch state at that moment; OnFailure just hides the HUD. The HUD comes from the hosting
 * Home activity, so this fragment must live inside Home.
 */
package com.garvirix.JSA_C_Store1.home.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.language.ChangeLanguage;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

public class Settings extends Fragment implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    Context mContext;
    View view;
    protected TextView langauge;
    LinearLayout changeLangaue;
    protected Switch switchNotification;
    MyConnection myConnection;
    KProgressHUD progressHUD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, connection and HUD are created once, and later calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_settings, container, false);
            mContext = getContext();
            myConnection = new MyConnection();
            progressHUD = ((Home) mContext).showDialog();
            initView(view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_language:
                startActivity(new Intent(mContext, ChangeLanguage.class));
                break;
        }
    }

    private void initView(View view) {
        langauge = view.findViewById(R.id.settings_langauge);
        // this.view is the same view passed in as the parameter, so either lookup finds the row.
        changeLangaue = this.view.findViewById(R.id.setting_language);
        changeLangaue.setOnClickListener(this);
        switchNotification = view.findViewById(R.id.settings_switch_notification);

        // Any stored language other than en, in any letter case, shows the Arabic label. For
        // example, En gives English and Ar gives the Arabic name.
        if (SharedPreferenceData.getPrefData(mContext, "language").toLowerCase().equals("en")) {
            langauge.setText("English");
        } else {
            langauge.setText("العربية");
        }

        // The switch is checked only for the exact value On. Its state is restored before the
        // listener is attached, so setting it here posts no request.
        if (SharedPreferenceData.getPrefData(mContext, "Notifications").equals("On")) {
            switchNotification.setChecked(true);
        } else {
            switchNotification.setChecked(false);
        }
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle posts the client id with the new state "On" or "Off".
                RequestParams params = new RequestParams();
                params.put("ClientId", SharedPreferenceData.getPrefData(mContext, "userID"));
                if (isChecked) {
                    params.put("NotificationStatus", "On");
                    myConnection.callAPI(mContext, "https://www.store-backend.example/APIs/JSA_App_Custom_Versions/Tenant/Client_App/Client/Notification_On_Off.php", params, Settings.this, true, KeysJSONConnection.METHOD_TYPE_POST, false);


                } else {
                    params.put("NotificationStatus", "Off");
                    myConnection.callAPI(mContext, "https://www.store-backend.example/APIs/JSA_App_Custom_Versions/Tenant/Client_App/Client/Notification_On_Off.php", params, Settings.this, true, KeysJSONConnection.METHOD_TYPE_POST, false);

                }
                // The HUD is shown after the request is issued, and either OnSuccess or OnFailure
                // dismisses it.
                if (progressHUD != null) {
                    progressHUD.show();
                }
            }
        });

    }

    @Override
    public void onConnectionFail(boolean internetStatus) {

    }

    @Override
    public void OnSuccess(String url, String response) {

        // The stored value follows the switch as it stands when the response arrives, not the
        // value that was posted.
        if (switchNotification.isChecked()) {

            SharedPreferenceData.savePrefData(mContext, "Notifications", "On");
        } else {
            SharedPreferenceData.savePrefData(mContext, "Notifications", "Off");

        }

        if (progressHUD != null) {
            progressHUD.dismiss();
        }

    }

    @Override
    public void OnFailure(String url, String response) {

        if (progressHUD != null) {
            progressHUD.dismiss();
        }

    }
}
