/*
 * Signs a customer in by name and 10-digit mobile number. The fields are checked and posted to the
 * server, and the returned client record decides whether Firebase phone verification starts.
 * onCreate ends any Firebase session and builds the verification callbacks; OnSuccess stores the
 * parsed response in login, which those callbacks later read. Instant verification applies the
 * client's language, saves their details and opens Home. A sent code opens VerifyPhone with the
 * verification ID, number and client record, either at once or after the permission result with
 * request code 100.
 */
package com.garvirix.JSA_C_Store1.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.terms.HowToUsed;
import com.garvirix.JSA_C_Store1.utils.AllPermissionProject;
import com.garvirix.JSA_C_Store1.utils.CustomTextInputLayout;
import com.garvirix.JSA_C_Store1.utils.DialogsUtil;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.garvirix.JSA_C_Store1.verify.VerifyPhone;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Login extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected Button enter;
    MyConnection myConnection;
    protected EditText name, mobile;
    KProgressHUD progressHUD;
    protected TextInputLayout inputMobile;
    protected CustomTextInputLayout inputName;
    /**
     * Built in onCreate; it must exist before startPhoneNumberVerification passes it to Firebase.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    /**
     * Null until OnSuccess; checkLanguage, saveUserInfo and goToVerifyPhone all read it
     * afterwards.
     */
    ResponseLogin login;
    /**
     * Set by onCodeSent and forwarded to VerifyPhone to pair with the code the user enters.
     */
    String verificationID;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Any existing Firebase session is ended before a new verification can start.
        FirebaseAuth.getInstance().signOut();
        changeStatusBarColor(Color.WHITE, Login.this);
        initView();
        // The same HUD is shown in OnSuccess once verification starts, and dismissed by each
        // verification callback.
        progressHUD = showDialog();
        myConnection = new MyConnection();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                progressHUD.dismiss();
                // The server's language is applied before Home starts, so Home is built with that
                // locale.
                checkLanguage();
                saveUserInfo();
                Intent goHome = new Intent(mContext, Home.class);
                startActivity(goHome);
                finish();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                progressHUD.dismiss();
                // The exception's localized message is shown to the user, whatever its type.
                DialogsUtil.showError(mContext, "Warring", e.getLocalizedMessage());

                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                } else if (e instanceof FirebaseTooManyRequestsException) {

                }

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                progressHUD.dismiss();
                verificationID = verificationId;
                // If readSMS returns true, navigation happens here; otherwise it waits for
                // onRequestPermissionsResult with code 100.
                if (AllPermissionProject.readSMS(Login.this, null)) {
                    goToVerifyPhone();
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues to VerifyPhone for code 100 without reading grantResults, so it goes ahead
        // whatever the user chose.
        if (requestCode == 100) {
            goToVerifyPhone();
        }
    }

    private void goToVerifyPhone() {
        checkLanguage();
        Intent intent = new Intent(mContext, VerifyPhone.class);
        intent.putExtra("verificationId", verificationID);
        intent.putExtra("mobileNumber", mobile.getText().toString());
        Bundle bundle = new Bundle();
        // ResponseLogin is Serializable, so the whole client record fits in the bundle.
        bundle.putSerializable("userInfo", login);
        intent.putExtra("myBundle", bundle);
        startActivity(intent);
        finish();
    }

    private void checkLanguage() {
        // The server's AppLanguage string is used directly as the Locale language code.
        Locale locale = new Locale(login.getClientInfo().getAppLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Also persisted under "language", separately from the "AppLanguage" key that saveUserInfo
        // writes.
        SharedPreferenceData.savePrefData(mContext, "language", login.getClientInfo().getAppLanguage());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter) {
            validationInput();
        }
    }

    private void validationInput() {
        // Clears the errors of the previous attempt, so only the current first failing field is
        // marked.
        inputMobile.setErrorEnabled(false);
        inputName.setErrorEnabled(false);

        if (name.getText().toString().trim().isEmpty()) {
            inputName.setError(getString(R.string.error_name));
        } else if (mobile.getText().toString().trim().isEmpty() || mobile.getText().toString().trim().length() != 10) {
            inputMobile.setError(getString(R.string.error_mobile));
        } else {
            callAPIEnter();
        }
    }

    private void callAPIEnter() {
        RequestParams params = new RequestParams();
        params.put("ClientName", name.getText().toString().trim());
        params.put("Mobile", mobile.getText().toString().trim());
        // The device's FCM token and current locale language are sent along with the client's name
        // and number.
        params.put("FCM_TokenId", FirebaseInstanceId.getInstance().getToken());
        params.put("AppLanguage", Locale.getDefault().getLanguage());
        myConnection.callAPI(this, "https://store.example/APIs/Client_App/Client/Enter.php", params, Login.this, true, KeysJSONConnection.METHOD_TYPE_POST, false);
    }

    private void initView() {
        name = findViewById(R.id.login_name);
        mobile = findViewById(R.id.login_mobile);
        enter = findViewById(R.id.enter);
        enter.setOnClickListener(this);
        inputName = findViewById(R.id.login_text_input_name);
        inputMobile = findViewById(R.id.login_text_input_mobile);
    }

    @Override
    public void OnSuccess(String apiLink, String response) {
        login = new Gson().fromJson(response, ResponseLogin.class);
        // The flags arrive as strings, and only "0" passes. Blocked is checked before Deleted, so
        // a blocked and deleted client sees the blocked message.
        if (login.getClientInfo().getBlocked().equals("0")) {
            if (login.getClientInfo().getDeleted().equals("0")) {
                // Verification is started with the mobile field's text as typed.
                startPhoneNumberVerification(mobile.getText().toString());
                progressHUD.show();
            } else {
                DialogsUtil.showError(Login.this, getString(R.string.warning), getString(R.string.user_deleted));
            }
        } else {
            DialogsUtil.showError(Login.this, getString(R.string.warning), getString(R.string.user_blocked));
        }
    }

    @Override
    public void OnFailure(String apiLink, String response) {

    }


    private void startPhoneNumberVerification(String phoneNumber) {
        // The fixed prefix takes the place of the 10-digit local number's trunk zero. The timeout
        // is 30 seconds.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+962" + phoneNumber.replaceFirst("^0", ""),
                30,
                TimeUnit.SECONDS, this,
                mCallbacks);
    }

    @Override
    public void onConnectionFail(boolean connect) {

    }

    /**
     * Takes a View parameter, the form a layout click handler needs, and opens HowToUsed via
     * startActivityWithoutFinished.
     */
    public void howToUsed(View view) {
        startActivityWithoutFinished(HowToUsed.class);
    }

    private void saveUserInfo() {
        // Without a parsed client record, nothing is saved.
        if (login != null && login.getClientInfo() != null) {
            SharedPreferenceData.savePrefData(Login.this, "AppLanguage", login.getClientInfo().getAppLanguage());
            SharedPreferenceData.savePrefData(Login.this, "Image", login.getClientInfo().getImage());
            SharedPreferenceData.savePrefData(Login.this, "Notifications", login.getClientInfo().getNotifications());
            SharedPreferenceData.savePrefData(Login.this, "Email", login.getClientInfo().getEmail());
            SharedPreferenceData.savePrefData(Login.this, "Phone", login.getClientInfo().getPhone());
            SharedPreferenceData.savePrefData(Login.this, "Name", login.getClientInfo().getName());
            // These keys are where the client's details are stored after instant verification.
            SharedPreferenceData.savePrefData(Login.this, "userID", login.getClientInfo().getID());
        }
    }
}
