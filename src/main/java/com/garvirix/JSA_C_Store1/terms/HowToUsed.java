/*
 * Shows a how-to-use screen. On creation it GETs the content and shows the first entry's title,
 * while the Lottie animation runs until a reply arrives either way. The image's tap listener is
 * attached only after a successful reply. A tap then extracts a video id from the first entry's
 * link and opens it in the YouTube app, or in a browser if no app handles it.
 */
package com.garvirix.JSA_C_Store1.terms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HowToUsed extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    ResponseHowToUsed terms;
    protected ImageView back;
    protected TextView text;
    ImageView imageView;
    protected LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_how_to_used);
        initView();
        callAPIGetTerms();
    }

    private String getYouTubeId(String youTubeUrl) {
        // The lookbehind captures the characters after youtu.be/, watch?v=, /videos/ or embed/ up
        // to #, & or ?. For example, text containing "watch?v=abc&list=x" yields "abc".
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // With no match the literal "error" comes back and is passed on as the video id.
            return "error";
        }
    }

    public void watchYoutubeVideo(String id) {
        // Tries the YouTube app's scheme first. If no activity handles it, the web watch page is
        // opened instead.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    private void callAPIGetTerms() {
        // The request has no parameters; the reply comes back through OnSuccess or OnFailure of
        // this activity.
        new MyConnection().callAPI(this,
                "https://www.shop-api.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Client/HowToUse.php",
                new RequestParams(), this, false, KeysJSONConnection.METHOD_TYPE_GET, false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.used_back)
            finish();
        else if (v.getId() == R.id.image) {
            try {
                // Any exception, for example a null response or an empty content list, is caught
                // and printed, so the tap does nothing.
                watchYoutubeVideo(getYouTubeId(terms.getHowToUseContent().get(0).getLink()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initView() {
        imageView = findViewById(R.id.image);
        back = findViewById(R.id.used_back);
        back.setOnClickListener(this);
        animationView = findViewById(R.id.used_animation_view);
        text = findViewById(R.id.used_text);
        back.setAnimation(getBackIconAnimation());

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
    public void OnSuccess(String url, String response) {
        // Kept in a field because onClick reads the link from it later.
        terms = new Gson().fromJson(response, ResponseHowToUsed.class);
        try {
            // Only the first content entry is used. A failure here is caught, so the animation is
            // still hidden below and the image stays without a tap listener.
            text.setText(terms.getHowToUseContent().get(0).getTitle());
            imageView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }


    @Override
    public void OnFailure(String url, String response) {
        // On failure the text keeps whatever the layout set; only the loading animation is
        // stopped.
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }

}
