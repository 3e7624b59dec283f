/*
 * Shows contact details and a feedback form, and posts the typed feedback to a server.
 * onCreateView inflates and sets up only while rootView is null, creating one MyConnection per
 * fragment instance. Tapping submit runs validationEdit, which sends a POST through MyConnection
 * with this fragment as the callback. The result returns through OnSuccess, OnFailure or
 * onConnectionFail. Social icons open web pages through ACTION_VIEW intents.
 */
package com.garvirix.JSA_C_Store1.home.contactUs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.DialogsUtil;

public class ContactUs extends Fragment implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {


    protected View rootView;
    Context mContext;
    protected TextView phone;
    protected TextView email;
    protected TextView address;
    protected EditText edit;
    protected Button submit;

    protected ImageView facebook, linkedin, twitter, instagram;
    /**
     * Created once in onCreateView and reused for every submit.
     */
    MyConnection myConnection;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);

            initView(rootView);

           // Set after initView but before onCreateView returns, so it is in place before any
           // click can reach validationEdit or the callbacks.
           mContext=getContext();
            myConnection=new MyConnection();

            showData();

        }


        return rootView;
    }
    private void showData() {
        phone.setText("+15555550100");
        address.setText("Sample City - Exampleland");
        email.setText("contact@shop.example");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contact_us_facebook:
                Intent myWebLink2=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink2);
                break;
            case R.id.contact_us_instagram:
                Intent myWebLink3=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink3);
                break;
            case R.id.contact_us_linkedin:
                Intent myWebLink4=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink4);
                break;
            case R.id.contact_us_twitter:
                Intent myWebLink5=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink5);
                break;
            case R.id.contact_us_submit:
                validationEdit();
                break;
        }
    }
    /**
     * Sends nothing when the trimmed text is empty, so "   " is ignored while "  nice app " is
     * sent as "nice app". The client id comes from casting mContext to Home, so this fragment must
     * be hosted by a Home activity or the cast throws ClassCastException.
     */
    private void validationEdit() {
        if(!edit.getText().toString().trim().isEmpty()){
                RequestParams params= new RequestParams();

                params.put("ClientId", ((Home)mContext).getUserID());
                params.put("FeedbackText", edit.getText().toString().trim());

                // Posts ClientId and FeedbackText as request parameters. The reply arrives later
                // on this fragment's callbacks, so the field keeps its text until OnSuccess clears
                // it.
                myConnection.callAPI(mContext, "https://api.shop.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Client/SendFeedback.php", params, this, true, KeysJSONConnection.METHOD_TYPE_POST, false);
        }
    }
    private void initView(View rootView) {
        phone=rootView.findViewById(R.id.contact_us_phone);
        email=rootView.findViewById(R.id.contact_us_email);
        address=rootView.findViewById(R.id.contact_us_address);
        edit=rootView.findViewById(R.id.contact_us_edit);
        submit=rootView.findViewById(R.id.contact_us_submit);
        submit.setOnClickListener(this);

        facebook=rootView.findViewById(R.id.contact_us_facebook);
        facebook.setOnClickListener(this);
        instagram=rootView.findViewById(R.id.contact_us_instagram);
        instagram.setOnClickListener(this);
        linkedin=rootView.findViewById(R.id.contact_us_linkedin);
        linkedin.setOnClickListener(this);
        twitter=rootView.findViewById(R.id.contact_us_twitter);
        twitter.setOnClickListener(this);
    }

    @Override
    public void OnSuccess(String url, String response) {
                    Log.e("OnSuccess", "");

                    DialogsUtil.showError(mContext, getString(R.string.success), getString(R.string.thank_feedback));
                    edit.setText("");

    }

    @Override
    public void OnFailure(String url, String response) {
        Log.e("OnFailure", "OnFailure");



    }

    @Override
    public void onConnectionFail(boolean AppConnection) {

    }
}
