/*
 * Shows the screen that confirms verification is done. When its done button is pressed, it opens
 * Home with back-style animations and closes itself.
 */
package com.garvirix.JSA_C_Store1.verify;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.home.Home;

public class VerifyDone extends BasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_done);
    }

    @Override
    public void connected() {
        if(!isFinishing()){
            Log.e("", "");
        }
    }

    @Override
    public void disconnected() {
        if(!isFinishing()){
            Log.e("", "");
        }
    }

    public void onDoneClick(View view) {
        Intent openCompeleteMainIntent = new Intent(VerifyDone.this, Home.class);
        openCompeleteMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openCompeleteMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openCompeleteMainIntent);
        // Called straight after startActivity so these animations replace the default transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        // Finishing removes this confirmation screen from the back stack, so Back from Home does
        // not return to it.
        finish();
    }
}
