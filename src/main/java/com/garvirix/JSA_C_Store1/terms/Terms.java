/*
 * Shows the terms and conditions screen. On creation it GETs the terms, renders the returned value
 * as HTML in the text view, and stops and hides the loading animation on either success or
 * failure.
 */
package com.garvirix.JSA_C_Store1.terms;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;

public class Terms extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected ImageView back;
    protected TextView text;
    protected LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_terms);
        initView();
        callAPIGetTerms();
    }

    private void callAPIGetTerms() {
        // The request has no parameters; this activity receives the reply through OnSuccess or
        // OnFailure.
        new MyConnection().callAPI(this,
                "https://www.shop-api.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Terms_Conditions/Terms_Conditions.php",
                new RequestParams(), this, false, KeysJSONConnection.METHOD_TYPE_GET, false);
    }

    @Override
    public void onConnectionFail(boolean connection) {

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }


    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener.
        if (v.getId() == R.id.terms_back)
            finish();
    }


    private void initView() {
        back = findViewById(R.id.terms_back);
        back.setOnClickListener(this);
        animationView = findViewById(R.id.terms_animation_view);
        text = findViewById(R.id.terms_text);
        back.setAnimation(getBackIconAnimation());

    }


    @Override
    public void OnSuccess(String url, String response) {
        // The reply is parsed into ResponseTerms. The terms object's value is turned into a string
        // and then rendered as HTML.
        ResponseTerms terms = new Gson().fromJson(response, ResponseTerms.class);
        // Html.fromHtml turns the markup into styled text, so tags in the value show as formatting
        // rather than literal text.
        text.setText(Html.fromHtml(terms.getTerms_Conditions().getValue().toString()));
        // The animation is hidden only after the text is set, so it covers the screen until
        // content appears.
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }


    @Override
    public void OnFailure(String url, String response) {
        // Failure leaves the text empty as laid out and just removes the loading animation.
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }

}
