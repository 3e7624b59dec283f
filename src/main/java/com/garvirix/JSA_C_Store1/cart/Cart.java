/*
 * Shows the cart as a list of stored products with quantity controls, a bottom bar with the
 * running total, and a button that moves on to delivery details. onCreate loads the cart model
 * and, when it has entries, gives the list a CartAdapter. That adapter calls back into changePrice
 * after every quantity change. An empty cart shows the empty placeholder instead of the price bar.
 * onPause saves the model as JSON under "myCart", the same key the items screen writes.
 */
package com.garvirix.JSA_C_Store1.cart;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.location.LocationDetails;
import com.garvirix.JSA_C_Store1.utils.DialogsUtil;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import java.text.DecimalFormat;

public class Cart extends BasedActivity implements View.OnClickListener, CartAdapter.CallBack {

    protected ImageView back;
    protected TextView itemsTotal;
    protected LinearLayout layoutPrice;
    protected Button chooseDelivery;
    LinearLayout cartEmpty;
    RecyclerView recyclerView;
    CartModel cartModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_cart);
        cartModel = CartModel.getCartModel(this);
        recyclerView = findViewById(R.id.cart_recycler);
        // initView must run before the emptiness check, since both branches use layoutPrice and
        // cartEmpty, which it looks up.
        initView();
        if (cartModel.getItems().size() != 0) {
            // The adapter reads the cart model itself; this activity is both its context and its
            // callback.
            recyclerView.setAdapter(new CartAdapter(this, this));
            layoutPrice.setVisibility(View.VISIBLE);
            changePrice(true);
        } else {
            layoutPrice.setVisibility(View.GONE);
            cartEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferenceData.savePrefData(this, "myCart", new Gson().toJson(CartModel.getCartModel(this)));

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_cart_icon_back) {
            finish();
        } else if (view.getId() == R.id.cart_choose_delivery) {
            // Delivery can only be reached while the "storeOpen" preference is true; otherwise a
            // warning dialog appears and the cart stays open.
            if (SharedPreferenceData.getBooleanPrefData(mContext, "storeOpen")) {
                startActivityWithoutFinished(LocationDetails.class);
                // The cart closes after starting the location screen, so going back from there
                // does not return here.
                finish();
            } else
                DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.store_not_available));

        }


    }

    private void initView() {
        back = findViewById(R.id.toolbar_cart_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        itemsTotal = findViewById(R.id.cart_items_total);
        layoutPrice = findViewById(R.id.cart_layout_bottom);
        layoutPrice.setAnimation(AnimationLayout());
        chooseDelivery = findViewById(R.id.cart_choose_delivery);
        chooseDelivery.setOnClickListener(this);
        cartEmpty = findViewById(R.id.cart_empty);


    }


    /**
     * CartAdapter calls this with false once its last row is removed, which slides the price bar
     * down and shows the empty placeholder. With true it recomputes the total from the cart
     * model's entries.
     */
    @Override
    public void changePrice(boolean notEmpty) {
        if (!notEmpty) {
            layoutPrice.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            layoutPrice.setVisibility(View.GONE);
            cartEmpty.setVisibility(View.VISIBLE);

        } else {
            cartEmpty.setVisibility(View.GONE);
            double qtyTotal = 0;
            // each line total is rounded as displayed before it is added
            for (String item : cartModel.getItems().keySet()) {
                DecimalFormat format = new DecimalFormat("#.#");

                // DecimalFormat "#.#" keeps at most one decimal, with half-even rounding and the
                // default locale's symbols. Its text passes through arabicToDecimal before
                // parsing. For example, price 1.25 at qty 3 gives 3.75, shown as 3.8, and price 2
                // at qty 1 gives 2, so the bar reads 5.8.
                qtyTotal += Double.parseDouble(((BasedActivity) mContext).arabicToDecimal((format.format(
                        Double.parseDouble(cartModel.getItems().get(item).getPrice()) * cartModel.getItems().get(item).getQty()))));
            }

            DecimalFormat format = new DecimalFormat("#.#");
            // A whole total prints without a decimal point, so 6.0 appears as 6; the currency
            // label follows after a tab.
            itemsTotal.setText(((BasedActivity) mContext).arabicToDecimal((format.format(qtyTotal))) + "\t" + getString(R.string.jod));
        }
    }


}
