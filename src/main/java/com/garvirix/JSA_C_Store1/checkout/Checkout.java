/*
 * Shows the order summary for the current cart and submits it to the server. onCreate reads the
 * location, delivery fee, branch and address from the intent. initView then wires the views, and
 * showData computes the totals, storing them in itemsTotalString and totalString for sendRequest
 * to reuse. Pressing complete builds a RequestCheckout from those values and the cart and posts it
 * as JSON. On success the cart is emptied and persisted before OrderDone opens.
 */
package com.garvirix.JSA_C_Store1.checkout;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Checkout extends BasedActivity  implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    protected ImageView back;
    protected RecyclerView recycler;
    protected TextView address, itemsTotal, delivery, totalFees;
    protected Button complete;
    protected LinearLayout bottomLayout;
    /**
     * These are the delivery coordinates from the intent, sent as text in the address; missing
     * numeric extras become 0 and missing string extras become null.
     */
    double lat,lng;
    double deliveryPrice ;
    CartModel cartModel;
    String branchID,addressLine;
    /**
     * These are rounded totals with plain digits, set by showData and read by sendRequest, so
     * showData must run before a request is built.
     */
    String totalString,itemsTotalString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        this.lat = getIntent().getDoubleExtra("lat", 0);
        cartModel=CartModel.getCartModel(Checkout.this);
        this.lng = getIntent().getDoubleExtra("lng", 0);
        this.deliveryPrice = getIntent().getDoubleExtra("delivery", 0);
        this.branchID = getIntent().getStringExtra("branchID");
        this.addressLine = getIntent().getStringExtra("address");
        initView();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_checkout_icon_back)
            finish();
        else if (v.getId() == R.id.checkout_complete)
            sendRequest();
    }

    private void sendRequest() {
        RequestCheckout requestCheckout=new RequestCheckout();
        // Each nested bean is created and attached before its fields are set, because the getters
        // return null until then; setAddress must come before getAddress().setAddressLine.
        requestCheckout.setRequestInfo(new RequestCheckout.RequestInfoBean());
        requestCheckout.setRequestItems(new ArrayList<RequestCheckout.RequestItemsBean>());
        requestCheckout.getRequestInfo().setAddress(new RequestCheckout.RequestInfoBean.AddressBean());
        requestCheckout.getRequestInfo().getAddress().setAddressLine( addressLine);
        requestCheckout.getRequestInfo().getAddress().setLatitude(""+lat);
        requestCheckout.getRequestInfo().getAddress().setLongitude(""+lng);
        requestCheckout.getRequestInfo().setClientId(SharedPreferenceData.getPrefData(Checkout.this, "userID"));
        requestCheckout.getRequestInfo().setBranchId(branchID);
        requestCheckout.getRequestInfo().setDeliveryFees(""+deliveryPrice);
        requestCheckout.getRequestInfo().setItemsTotal(itemsTotalString);
        requestCheckout.getRequestInfo().setTotal(totalString);
        // Each line's subtotal is qty times price, rounded to one decimal the same way showData
        // rounds each line, so these subtotals add up to itemsTotalString. For example, price
        // "1.5" and qty 3 give "4.5", and price "2" and qty 2 give "4".
        for (String   key:cartModel.getItems().keySet()){
            RequestCheckout.RequestItemsBean itemsBean=new RequestCheckout.RequestItemsBean();
            itemsBean.setItemId(cartModel.getItems().get(key).getId());
            itemsBean.setQuantity(""+cartModel.getItems().get(key).getQty());
            itemsBean.setSubtotal(arabicToDecimal(new DecimalFormat("#.#").format(cartModel.getItems().get(key).getQty()*Double.parseDouble(cartModel.getItems().get(key).getPrice()))));
            requestCheckout.getRequestItems().add(itemsBean);
        }
        RequestParams params=new RequestParams();
        // Gson writes the whole request into a single form field, using the bean field names as
        // JSON keys.
        params.put("RequestInfoJSON",new Gson().toJson(requestCheckout));
        MyConnection connection=new MyConnection();
        // This activity is passed as the response listener, which is why it implements
        // MyConnection.ResponseHttpPostInterface.
        connection.callAPI(Checkout.this,"https://www.shop.example/APIs/Custom_Versions/Store/Client_App/Request/Request_Submit.php",params,Checkout.this,true,KeysJSONConnection.METHOD_TYPE_POST,false);
    }

    private void initView() {
        back = findViewById(R.id.toolbar_checkout_icon_back);
        back.setOnClickListener(this);
        recycler = findViewById(R.id.checkout_recycler);
        address = findViewById(R.id.checkout_address);
        itemsTotal = findViewById(R.id.checkout_items_total);
        delivery = findViewById(R.id.checkout_items_delivery);
        totalFees = findViewById(R.id.checkout_items_total_fees);
        complete = findViewById(R.id.checkout_complete);
        complete.setOnClickListener(this);
        bottomLayout = findViewById(R.id.checkout_bottom_layout);
        back.setAnimation(getBackIconAnimation());
        bottomLayout.setAnimation(AnimationLayout());
        recycler.setAdapter(new AdapterCheckout(this));
        showData();
    }

    private void showData() {
        address.setText(addressLine);
        // Each line is rounded to one decimal before it is added, so the total is the sum of the
        // rounded line amounts, not a rounding of the exact sum. Two lines of 1.26 add to 1.3 +
        // 1.3 = 2.6 rather than 2.5.
        double itemsTot=0;
        // Formatted amounts may use locale digits; convert them back before parsing
        for (String   key:cartModel.getItems().keySet())
            itemsTot+= Double.parseDouble(arabicToDecimal(new DecimalFormat("#.#").format(Double.parseDouble(cartModel.getItems().get(key).getPrice())*cartModel.getItems().get(key).getQty())));
        itemsTotalString= arabicToDecimal(new DecimalFormat("#.#").format(itemsTot));
        itemsTotal.setText(arabicToDecimal(new DecimalFormat("#.#").format(itemsTot))+"\t"+getString(R.string.jod));
        // The delivery fee is shown as Java's default double text, such as 1.0, while the other
        // amounts go through the #.# format.
        delivery.setText((deliveryPrice)+"\t"+getString(R.string.jod));
        totalFees.setText(arabicToDecimal(new DecimalFormat("#.#").format(deliveryPrice+itemsTot))+"\t"+getString(R.string.jod));
        // This is computed the same way as the displayed total, so the value sent matches what the
        // user saw.
        totalString= arabicToDecimal(new DecimalFormat("#.#").format(itemsTot+deliveryPrice));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void OnSuccess(String url, String response) {
        Log.e("","");
        // Clearing the items and saving the cart under myCart empties the stored cart before the
        // confirmation screen opens.
        cartModel.getItems().clear();
        SharedPreferenceData.savePrefData(this, "myCart", new Gson().toJson(cartModel));
        startActivityWithoutFinished(OrderDone.class);
        finish();
    }

    @Override
    public void OnFailure(String url, String response) {
        Log.e("","");

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    @Override
    public void onConnectionFail(boolean connectionFail) {

    }
}
