package com.garvirix.JSA_C_Store1.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.login.ResponseLogin;
import com.garvirix.JSA_C_Store1.utils.DialogsUtil;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen where the user enters the six-digit SMS code. It starts with the verification id from the
 * previous screen and takes a new one whenever a resend delivers a code.
 */
public class VerifyPhone extends BasedActivity implements View.OnClickListener {
    protected VerificationCodeEditText code;
    protected Button submit;
    protected TextView resend;
    KProgressHUD progressHUD;
    CountDownTimer countDownTimer;
    int counter;
    String mobileNumber;
    ResponseLogin login;
    String verificationId;
    private FirebaseAuth mAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_verify_phone);
        mAuth = FirebaseAuth.getInstance();
        verificationId = getIntent().getStringExtra("verificationId");
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        // These callbacks are used only when resend calls startPhoneNumberVerification.
        // onVerificationCompleted does nothing, so even an auto-verified number still needs the
        // code submitted by hand.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verificaiton without
                //     user action.
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Every failure shows the provider's message; the type checks below add nothing
                // further.
                DialogsUtil.showError(mContext, getString(R.string.warning), e.getLocalizedMessage());
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID so it can be used later
                changeID(verificationId);
            }
        };
        // The launching intent must carry "myBundle" with a ResponseLogin under "userInfo"; if the
        // bundle is missing, this line throws.
        login = (ResponseLogin) getIntent().getBundleExtra("myBundle").getSerializable("userInfo");

        // initView must run first, because startCountDown writes to resend.
        initView();
        startCountDown();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns the last standalone six-digit run, or "" if there is none. For example, "code 123456
     * ref 654321" gives "654321".
     */
    private String parseCode(String message) {
        String regex = "\\b\\d{6}\\b";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void saveUserInfo() {
        // Nothing is stored when login or its client info is null.
        if (login != null)
            if (login.getClientInfo() != null) {
                SharedPreferenceData.savePrefData(this, "AppLanguage", login.getClientInfo().getAppLanguage());
                SharedPreferenceData.savePrefData(this, "Image", login.getClientInfo().getImage());
                SharedPreferenceData.savePrefData(this, "Notifications", login.getClientInfo().getNotifications());
                SharedPreferenceData.savePrefData(this, "Email", login.getClientInfo().getEmail());
                SharedPreferenceData.savePrefData(this, "Phone", login.getClientInfo().getPhone());
                SharedPreferenceData.savePrefData(this, "Name", login.getClientInfo().getName());
                SharedPreferenceData.savePrefData(this, "userID", login.getClientInfo().getID());
            }
    }

    /**
     * Resend stays disabled for 30 seconds. The 30000 ms timer ticks every 1000 ms while counter
     * counts down from 30, and onFinish turns resend back on.
     */
    private void startCountDown() {
        counter = 30;
        resend.setText("00:00");
        Runnable runnable = new Runnable() {
            public void run() {
                countDownTimer = new CountDownTimer(30000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // This guard stops the display from going below zero if an extra tick
                        // arrives.
                        if (counter >= 0) {
                            // The counter is padded to two digits, so 7 becomes "07", and is
                            // placed after the zero string.
                            resend.setText(getString(R.string.resend_code_in) + "\t" + getString(R.string.zero) + String.format("%02d", counter));
                            counter--;
                            resend.setOnClickListener(null);
                            resend.setTextColor(getResources().getColor(R.color.bg_gray));

                        }

                    }

                    public void onFinish() {
                        resend.setTextColor(getResources().getColor(R.color.colorPrimary));
                        resend.setText(getString(R.string.resend_code));
                        resend.setOnClickListener(VerifyPhone.this);
                    }

                }.start();

            }
        };

        // run() is called directly, so the timer is created on the calling (main) thread.
        // CountDownTimer needs that thread's Looper.
        runnable.run();

    }

    private void changeID(String verificationId) {
        this.verificationId = verificationId;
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

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // On success the user info is saved and VerifyDone is opened. The Firebase
                        // session is then signed out, so it is not kept after the code is checked.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            hideKeyboard(VerifyPhone.this);
                            saveUserInfo();
                            Intent intent = new Intent(mContext, VerifyDone.class);
                            intent.putExtra("mobile", mobileNumber);
                            startActivity(intent);
                            finish();
                            FirebaseAuth.getInstance().signOut();
                            progressHUD.dismiss();

                        } else {
                            // The progress HUD is dismissed before the error dialog appears.
                            progressHUD.dismiss();

                            // Sign in failed, display a message
                            DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.not_coorect_code));
                        }
                    }
                });
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        // mobileNumber is the local number without a country code: its trunk zero gives way to
        // "+962". The 30 second timeout matches the countdown.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+962"+phoneNumber.replaceFirst("^0", ""),        // Phone number to verify
                30,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verify_submit:
                // Only exactly six characters are submitted; shorter or longer input is ignored
                // and the HUD is not shown.
                if (code.getText() != null && code.getText().toString() != null && code.getText().toString().length() == 6) {
                    progressHUD.show();
                    verifyPhoneNumberWithCode(verificationId, code.getText().toString());

                }

                break;
            case R.id.verify_resend:
                // This sends a new SMS, whose verification id replaces the old one through
                // onCodeSent, and then restarts the lockout countdown.
                startPhoneNumberVerification(mobileNumber);
                startCountDown();
                break;
        }
    }

    private void initView() {
        // The HUD is created here, before any click can show or dismiss it.
        progressHUD = showDialog();
        code = findViewById(R.id.verify_edit);
        submit = findViewById(R.id.verify_submit);
        submit.setOnClickListener(this);
        resend = findViewById(R.id.verify_resend);
    }

}
