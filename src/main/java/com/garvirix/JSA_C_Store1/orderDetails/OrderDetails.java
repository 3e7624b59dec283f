/*
 * Shows one order's details. It finds the order id in the launching intent, requests that order
 * from the server, parses the reply into ResponseOrderDetails, and fills the header views, the
 * driver section and the item list. The id comes either from a plain "orderID" extra or from a
 * "message" extra holding JSON with an "OrderId" key; with neither, the screen closes at once. The
 * reply arrives through the MyConnection callbacks on this activity. Both OnSuccess and OnFailure
 * hide the loading animation, but only OnSuccess makes the content container visible.
 */
package com.garvirix.JSA_C_Store1.orderDetails;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

import org.json.JSONObject;

public class OrderDetails extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    protected ImageView back;
    protected TextView date;
    protected TextView number;
    protected TextView itemsTotal;
    protected TextView deliveryFees;
    protected TextView totalFees;
    protected TextView address;
    protected RoundedImageView driverImage;
    protected TextView driverName;
    protected RecyclerView recycler;
    /**
     * Set in onCreate and read by callAPI, so it holds a non-empty id whenever a request is sent.
     */
    String orderID;
    LinearLayout linearLayout;
    protected LottieAnimationView animationView;
    /**
     * Filled by OnSuccess and read by showData and by the driver image click listener, which
     * showData attaches only after parsing.
     */
    ResponseOrderDetails orderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order_details);
        // The views must be found before any request starts, because the reply handlers write into
        // them.
        initView();
        orderID = getIntent().getStringExtra("orderID");

        // A null or empty id falls through to the "message" extra. The activity finishes whenever
        // there are no extras, no "message" extra, or an empty, missing or unreadable "OrderId".
        if (orderID != null && !orderID.isEmpty()){
            callAPI();
        }
        else if (getIntent().getExtras() != null){
            if (getIntent().getExtras().get("message") != null)
            {
                try {
                    JSONObject json = new JSONObject(getIntent().getExtras().get("message").toString());
                    // getString throws if "OrderId" is absent, and so does a malformed JSON
                    // string. The catch then finishes the activity, as for an empty id.
                    orderID = json.getString("OrderId");

                    if (orderID != null && !orderID.isEmpty())
                    {
                        callAPI();
                    }else {

                        finish();
                    }
                }
                catch (Exception e)
                {
                    finish();
                }
            }else
            {
                finish();
            }
        }
        else
        {
            finish();
        }

    }

    private void callAPI() {

        RequestParams params = new RequestParams();
        params.put("RequestId",orderID);

        // Posts RequestId with the POST method type and passes this activity as the callback
        // object, so the reply reaches OnSuccess or OnFailure.
        new MyConnection().callAPI(mContext, "https://backend.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Request/RequestDetails.php", params, OrderDetails.this, false, KeysJSONConnection.METHOD_TYPE_POST, false);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_order_icon_back) {
            finish();
        }
    }

    private void initView() {
        back = findViewById(R.id.toolbar_order_icon_back);
        back.setOnClickListener(this);
        date = findViewById(R.id.order_details_date);
        number = findViewById(R.id.order_details_number);
        itemsTotal = findViewById(R.id.order_details_items_total);
        deliveryFees = findViewById(R.id.order_details_delivery_fees);
        totalFees = findViewById(R.id.order_details_total_fees);
        address = findViewById(R.id.order_details_address);
        driverImage = findViewById(R.id.order_details_driver_image);
        driverName = findViewById(R.id.order_details_driver_name);
        recycler = findViewById(R.id.order_details_recycler);
        recycler.setFocusable(false);

        back.setAnimation(getBackIconAnimation());
        linearLayout = findViewById(R.id.order_details_container);
        animationView = findViewById(R.id.order_details_animation_view);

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

    @Override
    public void onConnectionFail(boolean connection) {

    }

    @Override
    public void OnSuccess(String tag, String response) {
        animationView.setVisibility(View.GONE);

        Gson gson = new Gson();

         // Gson matches JSON keys to the field names of ResponseOrderDetails. Keys it does not
         // know are ignored, and keys that are absent leave their fields null.
         orderDetails = gson.fromJson(response,ResponseOrderDetails.class);

         showData();

    }

    private void showData() {
        // The content container is made visible only here, after a reply has been parsed.
        linearLayout.setVisibility(View.VISIBLE);
        date.setText(orderDetails.getOrderInfo().getRequestDate());
        number.setText(getResources().getString(R.string.order_number_)+"\t"+orderDetails.getOrderInfo().getRequestId());
        // Fees and totals are shown exactly as the strings the server sent, each followed by a tab
        // and the currency label, with no number formatting.
        itemsTotal.setText(orderDetails.getOrderInfo().getItemsTotal()+"\t"+mContext.getString(R.string.jod));
        deliveryFees.setText(orderDetails.getOrderInfo().getDeliveryFees()+"\t"+mContext.getString(R.string.jod));
        totalFees.setText(orderDetails.getOrderInfo().getTotal()+"\t"+mContext.getString(R.string.jod));
        address.setText(orderDetails.getOrderInfo().getAddress());

        // The name and the image are checked separately, so a driver with a name but no image
        // shows only the name, and the image view keeps what the layout gave it.
        if (orderDetails.getDriverInfo() != null){
            if (orderDetails.getDriverInfo().getName() != null)
            driverName.setText(orderDetails.getDriverInfo().getName());
        }

        if (orderDetails.getDriverInfo() != null){
            if (orderDetails.getDriverInfo().getImage() != null)
            {
                // The image file name from the reply is appended to the driver image base address.
                // The same address is built again inside the listener, so a tap opens ShowImage
                // with it in the "url" extra.
                ShowImageGlide.showImageGlide("https://backend.example/APIs/JSA_App_Custom_Versions/Dream/JSA_Driver_App/Driver_Images/"+orderDetails.getDriverInfo().getImage(),driverImage,null,mContext);
                driverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowImage.class);
                        intent.putExtra("url", "https://backend.example/APIs/JSA_App_Custom_Versions/Dream/JSA_Driver_App/Driver_Images/"+orderDetails.getDriverInfo().getImage());
                        startActivity(intent);
                    }
                });
            }
        }

        // A missing or empty item list leaves the recycler with no adapter, so it shows no rows.
        if (orderDetails.getOrderItems() != null){
            if (orderDetails.getOrderItems().size() != 0){
                recycler.setAdapter(new AdapterOrderItems(mContext,orderDetails.getOrderItems()));
            }
        }


    }

    @Override
    public void OnFailure(String tag, String response) {
        // Only the animation is hidden here; the content container stays as the layout set it, and
        // no retry is made.
        animationView.setVisibility(View.GONE);
    }
}
