/*
 * Shows a fixed about screen: the fragment inflates its layout once, fills three text fields with
 * constant contact details and wires four social icons to open web pages. onCreateView caches the
 * inflated view in rootView. As a result, initView and showData run once per fragment instance,
 * and later calls return the same view with its listeners already set. Icon clicks come back to
 * the fragment itself through onClick.
 */
package com.garvirix.JSA_C_Store1.home.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvirix.JSA_C_Store1.R;

public class About extends Fragment implements View.OnClickListener {


    /**
     * Kept across onCreateView calls; while it is non-null, inflation and setup are skipped.
     */
    protected View rootView;
    protected TextView phone;
    protected TextView email;
    protected TextView address;
    Context mContext;
    protected ImageView facebook, linkedin, twitter, instagram;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);

            initView(rootView);

            mContext=getContext();
            showData();

        }


        return rootView;
    }

    /**
     * Looks up the views by id and registers this fragment as the click listener on each icon; the
     * phone, email and address views only receive text and get no listener.
     */
    private void initView(View rootView) {
        phone=rootView.findViewById(R.id.about_phone);
        email=rootView.findViewById(R.id.about_email);
        address=rootView.findViewById(R.id.about_address);

        facebook=rootView.findViewById(R.id.about_facebook);
        facebook.setOnClickListener(this);
        instagram=rootView.findViewById(R.id.about_instagram);
        instagram.setOnClickListener(this);
        linkedin=rootView.findViewById(R.id.about_linkedin);
        linkedin.setOnClickListener(this);
        twitter=rootView.findViewById(R.id.about_twitter);
        twitter.setOnClickListener(this);
    }

    private void showData() {
        phone.setText("+15555550100");
        address.setText("Sample City - Exampleland");
        email.setText("contact@shop.example");

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case hands an ACTION_VIEW intent with a web
        // address to startActivity, letting the system pick an app to show it. An id not listed
        // matches no case and nothing happens.
        switch (v.getId()){
            case R.id.about_facebook:
                Intent myWebLink2=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink2);
                break;
            case R.id.about_instagram:
                Intent myWebLink3=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink3);
                break;
            case R.id.about_linkedin:
                Intent myWebLink4=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink4);
                break;
            case R.id.about_twitter:
                Intent myWebLink5=new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/SamplePage"));
                startActivity(myWebLink5);
                break;
        }

    }
}
