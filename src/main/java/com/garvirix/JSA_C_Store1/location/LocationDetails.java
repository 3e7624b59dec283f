/*
 * Lets the user choose a delivery point by panning a map, turns the camera centre into an address,
 * and on confirmation matches that point to the nearest branch that serves it before opening
 * checkout. onCreate starts the asynchronous map load and the branch-list request side by side.
 * onMapReady centres the camera on the GPS position and wires the move and idle listeners. A move
 * hides the confirm button behind a progress bar; an idle reverse-geocodes the new centre into
 * latLng and addressLine and clears the branch choice. onClick runs distance() over the loaded
 * branches, derives a delivery fee from the shortest distance and hands location, address, branch
 * ID and fee to Checkout.
 */
package com.garvirix.JSA_C_Store1.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.Cart;
import com.garvirix.JSA_C_Store1.checkout.Checkout;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.DialogsUtil;
import com.garvirix.JSA_C_Store1.utils.GPSTracker;

import java.io.IOException;
import java.util.List;

public class LocationDetails extends BasedActivity implements OnMapReadyCallback, View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    Context context;
    SupportMapFragment mapFragment;
    protected ImageView back;
    GoogleMap mMap;
    LinearLayout addressLayout;
    TextView locationText;
    protected Button completeRequest;
    /**
     * Camera target saved on each idle; it stays null until the first idle, and both distance()
     * and onClick read it.
     */
    LatLng latLng;
    /**
     * First address line of the latest geocoder result; it is passed to Checkout as "address".
     */
    String addressLine;
    ProgressBar progress;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    /**
     * Stays false until the first successful geocode, so camera moves before any address is shown
     * leave the button alone.
     */
    boolean playAnimation = false;
    /**
     * Null until OnSuccess parses the branch list; while null, distance() returns at once and
     * every confirm ends in the out-of-range dialog.
     */
    ResponseAllBranch branches;
    /**
     * Index into branches.getBranches() of the chosen branch; -1 means none. It is cleared on each
     * camera idle and set by distance().
     */
    int branchPosition = -1;
    /**
     * Distance in metres to the chosen branch, with -1 meaning none yet. distance() compares
     * against it, and onClick turns it into a fee.
     */
    double shortDistance = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);
        context = LocationDetails.this;
        locationText = findViewById(R.id.location_text);
        ///////// get id MapLayout /////////////
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.pickup_map);
        // onMapReady is called later, so mMap stays null until then.
        mapFragment.getMapAsync(this);
        initView();
        // The branch response arrives through OnSuccess, independently of the map becoming ready.
        callAPIGetBranch();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Move the camera to the device's current position
        GPSTracker gps = new GPSTracker(context);
        // Starts at zoom level 16 on the tracker's coordinates.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 16));
        enableMyLocationIfPermitted();
        /////// built-in my-location button of the map /////
        View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // Builds the idle listener first, because the next line registers whatever
        // onCameraIdleListener holds at that moment.
        configureCameraIdle();
        mMap.setOnCameraIdleListener(onCameraIdleListener);

        mMap.setOnCameraMoveStartedListener(
                new GoogleMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(int reason) {
                        // Camera moves only change the UI after an address has been shown once.
                        if (playAnimation) {
                            completeRequest.setEnabled(false);
                            // The button shrinks to 60% width over 200 ms. After 150 ms it is
                            // swapped for the progress bar, and the idle listener's else branch
                            // later reverses both steps.
                            completeRequest.animate().scaleX(0.6f).setDuration(200);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    locationText.setText("...");
                                    completeRequest.setVisibility(View.INVISIBLE);
                                    progress.setVisibility(View.VISIBLE);
                                }
                            }, 150);
                        }
                    }

                }
        );
    }

    private void enableMyLocationIfPermitted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 130 must match the check in onRequestPermissionsResult, which calls
            // this method again once access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 130);
        } else if (mMap != null) {
            // If permission is already granted but the map is not ready yet, nothing happens here;
            // onMapReady calls this method again once mMap is set.
            mMap.setMyLocationEnabled(true);
        }
    }

    private void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The point under the screen centre is the candidate delivery location.
                latLng = (mMap.getCameraPosition()).target;
                Geocoder geocoder = new Geocoder(LocationDetails.this);
                try {
                    // Asks for at most one address for the centre point.
                    List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        // From here on, camera moves trigger the hide animation.
                        playAnimation = true;
                        String adress = addressList.get(0).getAddressLine(0);
                        addressLine = adress;
                        String state = addressList.get(0).getCountryName();
                        // A new point invalidates any earlier match, so distance() must find a
                        // branch again on the next confirm.
                        shortDistance = -1;
                        branchPosition = -1;
                        // The label changes only when both the address line and the country are
                        // non-empty; otherwise it keeps its previous text, such as the "..." set
                        // by the move listener.
                        if (adress != null && !adress.equals("") && state != null && !state.equals("")) {
                            locationText.setText(adress + "  ");
                        }
                        // On the first result the address panel is still GONE and fades in
                        // together with the button. Later results only restore the button that the
                        // move listener shrank and disabled.
                        if (addressLayout.getVisibility() == View.GONE) {
                            addressLayout.setAnimation(AnimationLayout());
                            addressLayout.setVisibility(View.VISIBLE);
                            completeRequest.setAnimation(AnimationLayout());
                            completeRequest.setVisibility(View.VISIBLE);
                        } else {
                            completeRequest.setVisibility(View.VISIBLE);
                            completeRequest.animate().scaleX(1f).setDuration(50);
                            completeRequest.setEnabled(true);
                            progress.setVisibility(View.GONE);
                        }
                    }
                } catch (IOException e) {
                    // On an I/O failure nothing is updated, so the UI stays as the move listener
                    // left it.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 130) {
            // Calling again now reaches the granted branch and turns on the map's location layer.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocationIfPermitted();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back icon and the system back button both return to Cart and close this
        // screen.
        if (v.getId() == R.id.toolbar_location_icon_back) {
            startActivity(new Intent(this, Cart.class));
            finish();
        } else if (v.getId() == R.id.location_complete) {
            // The branch is matched at click time, using the latLng saved by the last idle.
            distance();
            // -1 means that no loaded branch's service radius covers the point.
            if (branchPosition != -1) {
                Intent intent1 = new Intent(LocationDetails.this, Checkout.class);
                intent1.putExtra("lat", latLng.latitude);
                intent1.putExtra("lng", latLng.longitude);
                intent1.putExtra("address", addressLine);
                // branchPosition indexes the same list that distance() walked.
                intent1.putExtra("branchID", branches.getBranches().get(branchPosition).getID());
                // delivery fee grows with the distance (in meters) to the nearest branch
                double deliveryCost = 1;
                // Tiers in metres: 1200 m costs 1, 2200 m costs 1.5, 4000 m costs 2, 6000 m costs
                // 2.5 and 6001 m costs 3.
                if (shortDistance <= 1500)
                    deliveryCost = 1;
                else if (shortDistance > 1500 && shortDistance <= 3000)
                    deliveryCost = 1.5;
                else if (shortDistance > 3000 && shortDistance <= 4500)
                    deliveryCost = 2;
                else if (shortDistance > 4500 && shortDistance <= 6000)
                    deliveryCost = 2.5;
                else
                    deliveryCost = 3;

                // Sent as a double extra, so Checkout must read it as a double.
                intent1.putExtra("delivery", deliveryCost);

                startActivity(intent1);
            } else {
                DialogsUtil.showError(mContext,getString(R.string.warning),getString(R.string.out_range));
            }
        }
    }

    private void distance() {
        // Keeps the closest branch whose own service radius covers the point. Entries with null
        // coordinates are skipped, and so is every branch while none have been loaded.
        if (branches == null || branches.getBranches() == null)
            return;
        // Each branch is compared with the current best, so the loop needs no ordering of the
        // list.
        for (int i = 0; i < branches.getBranches().size(); i++) {
            float[] distance = new float[1];
            if (branches.getBranches().get(i) != null && branches.getBranches().get(i).getLatitude() != null && branches.getBranches().get(i).getLongitude() != null) {
                // distanceBetween writes the distance in metres into distance[0]. The branch
                // coordinates arrive as strings and are parsed here.
                Location.distanceBetween(latLng.latitude, latLng.longitude, Double.parseDouble(branches.getBranches().get(i).getLatitude()), Double.parseDouble(branches.getBranches().get(i).getLongitude()), distance);
                // The service distance is given in kilometres and is scaled to metres, e.g. "2.5"
                // becomes 2500 m.
                double areaDis = (Double.parseDouble(branches.getBranches().get(i).getServiceDistance())) * 1000;
                if (distance[0] <= areaDis) {
                    // Strict less-than means that on equal distances the earlier branch in the
                    // list is kept.
                    if (shortDistance == -1 || distance[0] < shortDistance) {
                        shortDistance = distance[0];
                        branchPosition = i;
                    }
                }

            }
        }
    }

    private void initView() {
        back = findViewById(R.id.toolbar_location_icon_back);
        addressLayout = findViewById(R.id.location_address_layout);
        back.setOnClickListener(this);
        locationText = findViewById(R.id.location_text);
        completeRequest = findViewById(R.id.location_complete);
        // Confirm and back clicks both go to onClick, which tells them apart by view ID.
        completeRequest.setOnClickListener(this);
        progress = findViewById(R.id.location_progress);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Cart.class));
        finish();
    }

    private void callAPIGetBranch() {
        MyConnection myConnection = new MyConnection();
        // GET with empty parameters; the result comes back through OnSuccess or OnFailure on this
        // activity.
        myConnection.callAPI(LocationDetails.this, "https://store.example/APIs/Client_App/Branch/Branchs.php", new RequestParams(), LocationDetails.this, false, KeysJSONConnection.METHOD_TYPE_GET, false);
    }

    @Override
    public void OnSuccess(String apiLink, String response) {
        // Replaces any earlier list; a confirm issued before this arrives finds no branch.
        branches = new Gson().fromJson(response, ResponseAllBranch.class);
    }

    @Override
    public void OnFailure(String apiLink, String response) {

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    @Override
    public void onConnectionFail(boolean connect) {

    }
}
