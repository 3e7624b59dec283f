/*
 * Confirmation screen shown after an order is submitted; both its done handler and the back key
 * return to Home with flags that clear the activities above it.
 */
package com.garvirix.JSA_C_Store1.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.home.Home;

public class OrderDone extends BasedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_done);
    }

    /**
     * Takes a View so it can serve as a button click handler; finishing afterwards also removes
     * this screen.
     */
    public void done(View view) {
        Intent intent = new Intent(OrderDone.this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }
}
