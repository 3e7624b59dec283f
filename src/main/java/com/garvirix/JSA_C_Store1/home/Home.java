/*
 * Hosts the app's main screen: a navigation drawer whose items either swap fragments into one
 * container or start other activities, a toolbar restyled for each section, and a cart badge.
 * onCreate must run initView, then load the cart and build the fragments, before the first
 * replaceTheFragment, because that path touches toolbar views and the badge. A pending driver
 * rating passes through shared preferences: a launch extra or a dialog raised while finishing
 * stores it, onResume reads it back and shows the rating dialog, and submitting sends it and
 * clears it. A local broadcast can also raise that dialog directly. Back must be pressed twice
 * within five seconds to leave.
 */
package com.garvirix.JSA_C_Store1.home;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.Cart;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.home.Welcome.Welcome;
import com.garvirix.JSA_C_Store1.home.about.About;
import com.garvirix.JSA_C_Store1.home.contactUs.ContactUs;
import com.garvirix.JSA_C_Store1.home.myOrder.MyOrder;
import com.garvirix.JSA_C_Store1.home.profile.Profile;
import com.garvirix.JSA_C_Store1.home.settings.Settings;
import com.garvirix.JSA_C_Store1.search.Search;
import com.garvirix.JSA_C_Store1.terms.Terms;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends BasedActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, MyConnection.ResponseHttpPostInterface, View.OnClickListener {
    NavigationView navigationView;
    DrawerLayout drawer;
    protected ImageView openMenu, cartIcon, searchIcon;
    protected Toolbar toolbar;
    protected TextView title;

    /**
     * Each section fragment is created once in initFragment and reused, so the same instance
     * returns each time its drawer item is picked.
     */
    ContactUs ContactUs;
    Welcome welcomeFragment;
    Settings settingsFragment;
    Profile profile;
    MyOrder myOrder;
    About about;
    /**
     * Code for the section on screen, read by replaceToolbar; the values match the drawer
     * positions used with getItem. It starts at -1, which matches no case there, so the first
     * welcome fragment keeps the toolbar look from the layout.
     */
    int itemSelected = -1;

    MyConnection myConnection;
    boolean isUserLogin;
    TextView userNameHeader;
    RoundedImageView imageHeader;
    BadgeView badgeView;
    CartModel cartModel;
    /**
     * The newest rating dialog; onPause and showDialogRating close it through this field.
     */
    Dialog dialogRatingDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The token arrives asynchronously and is only printed; a failed task returns without any
        // other effect.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        System.out.println("token: " + token);

                    }
                });
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not duplicate it, so this can run on every launch. The id string also serves as the
        // channel's visible name.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId =getString(R.string.default_notification_channel_id);
            String channelName =  getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName,NotificationManager.IMPORTANCE_LOW));
        }
        // Login state is read once here; initView and the drawer handlers all branch on this
        // cached value.
        isUserLogin = checkUserIsLogin();
        // initView has to come first: replaceTheFragment and checkNotification below use the
        // toolbar views and the badge it creates.
        initView();
        cartModel = CartModel.getCartModel(this);
        myConnection = new MyConnection();
        initFragment();
        replaceTheFragment(welcomeFragment);
        checkNotification();
        // Registered here and removed in onDestroy, so a broadcast with action "RatingDriver" can
        // open the dialog for as long as the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("RatingDriver"));

        // This only stores the values. The dialog appears later, when onResume calls
        // checkRatingDriver.
        checkIfHaveRatingDriver();
    }

    /**
     * When the activity is launched with a "message" extra holding JSON that has DriverId,
     * DriverName and DriverImage, the three values are saved as the pending rating. The keys are
     * read in order, so if DriverName is missing the ID is already saved when the JSONException is
     * caught and logged.
     */
    private void checkIfHaveRatingDriver() {

        if (getIntent().getExtras() != null && getIntent().getExtras().get("message") != null) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getExtras().get("message").toString());
                SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID", jsonObject.getString("DriverId"));
                SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName", jsonObject.getString("DriverName"));
                SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage", jsonObject.getString("DriverImage"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Reads the three driver extras from a "RatingDriver" broadcast and shows the dialog at once,
     * without going through preferences. A missing extra comes through as null.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String driverId = intent.getStringExtra("DriverId");
            String driverName = intent.getStringExtra("DriverName");
            String driverImage = intent.getStringExtra("DriverImage");

            showDialogRating(driverId, driverName, driverImage);


        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed when the screen is left. If the preferences still hold a driver ID,
        // onResume shows it again.
        if (dialogRatingDriver != null) {
            if (dialogRatingDriver.isShowing()) {
                dialogRatingDriver.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Sends the client ID from preferences along with the driver ID and the rating. The reply goes
     * to this activity's OnSuccess or OnFailure.
     */
    private void callAPIRatingDriver(float ratingValue, String driverId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ClientId", SharedPreferenceData.getPrefData(mContext, "userID"));
        requestParams.put("DriverId", driverId);
        requestParams.put("RateValue", ratingValue);
        myConnection.callAPI(mContext,
                "https://www.client-backend.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Client/Add_DriverRate.php",
                requestParams, this, true, KeysJSONConnection.METHOD_TYPE_POST, false);
        // The pending rating is blanked as soon as the request is queued, before any reply
        // arrives, so checkRatingDriver does not show the same driver again.
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID", "");
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName", "");
        SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage", "");
    }

    public void showDialogRating(String driverId, String driverName, String driverImage) {
        // A dialog already showing is closed first, as only the newest one is kept.
        if (dialogRatingDriver != null && dialogRatingDriver.isShowing())
            dialogRatingDriver.dismiss();
        // The dialog cannot be cancelled, so it closes only on a valid submit, in onPause, or when
        // a newer one replaces it.
        dialogRatingDriver = new Dialog(this);
        dialogRatingDriver.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRatingDriver.setContentView(R.layout.dialog_rate);
        dialogRatingDriver.setCancelable(false);
        TextView name = dialogRatingDriver.findViewById(R.id.dialog_rate_name);
        TextView id = dialogRatingDriver.findViewById(R.id.dialog_rate_id);
        RoundedImageView roundedImageView = dialogRatingDriver.findViewById(R.id.dialog_rate_image);
        Button submit = dialogRatingDriver.findViewById(R.id.dialog_rate_submit);
        SimpleRatingBar ratingBar = dialogRatingDriver.findViewById(R.id.dialog_rating);
        // With the "Ar" language the stars are aligned to the right.
        if (SharedPreferenceData.getPrefData(mContext, "language").equals("Ar")) {
            ratingBar.setGravity(SimpleRatingBar.Gravity.Right);
        }
        id.setText(getResources().getString(R.string.user_id_xml, driverId));
        name.setText(driverName);

        // The driver image path is appended to a fixed base URL, and Glide loads it into the round
        // image view.
        ShowImageGlide.showImageGlide("https://www.client-backend.example/APIs/JSA_App_Custom_Versions/Dream/JSA_Driver_App/Driver_Images/"
                + driverImage, roundedImageView, null, mContext);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating of 0 means no star was picked; the tap is ignored and the dialog stays
                // open.
                if (ratingBar.getRating() > 0) {
                    callAPIRatingDriver(ratingBar.getRating(), driverId);
                    dialogRatingDriver.dismiss();
                }
            }
        });
        // A finishing activity cannot show a dialog. The values are saved instead, so the next
        // Home instance's onResume asks for the rating.
        if (!isFinishing()) {
            dialogRatingDriver.show();
        } else {
            SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID", driverId);
            SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName", driverName);
            SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage", driverImage);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate on every start, so it also picks up a rating saved from the
        // launch intent.
        checkRatingDriver();
        // Refreshes the badge only on the welcome section, since the other sections hide the cart
        // icon. For example, it updates the count after returning from Cart.
        if (welcomeFragment.isVisible())
            checkNotification();
    }

    private void checkRatingDriver() {
        // Both null and empty mean no rating is pending; callAPIRatingDriver and logOut-style
        // clearing write an empty string, not null.
        if (SharedPreferenceData.getPrefData(mContext, "RatingDriverID") != null &&
                !SharedPreferenceData.getPrefData(mContext, "RatingDriverID").isEmpty()) {
            showDialogRating(SharedPreferenceData.getPrefData(mContext, "RatingDriverID"),
                    SharedPreferenceData.getPrefData(mContext, "RatingDriverName"),
                    SharedPreferenceData.getPrefData(mContext, "RatingDriverImage"));
        }
    }

    /**
     * The badge count is the number of cart items. With 3 items it shows 3 on the cart icon; with
     * none, or no cart model, the badge is detached.
     */
    private void checkNotification() {
        if (cartModel == null || cartModel.getItems().size() == 0) {
            badgeView.unbind();
        } else {
            badgeView.setBadgeCount(cartModel.getItems().size());
            badgeView.bind(cartIcon);
            // CENTER scale type stops the icon from stretching after the badge is bound.
            cartIcon.setScaleType(ImageView.ScaleType.CENTER);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * The instances must exist before onResume and the drawer handlers call isVisible on them.
     */
    private void initFragment() {
        welcomeFragment = new Welcome();
        settingsFragment = new Settings();
        ContactUs = new ContactUs();
        profile = new Profile();
        myOrder = new MyOrder();
        about = new About();
    }


    private void callAPIRateApp() {
        RequestParams requestParams = new RequestParams();
        myConnection.callAPI(this,
                "https://www.client-backend.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Client/RateApp.php",
                requestParams, this, true, KeysJSONConnection.METHOD_TYPE_GET, false);
    }


    private void initView() {


        // A small red badge with white text, anchored top-right. It is only attached to an icon in
        // checkNotification.
        badgeView = BadgeFactory.create(mContext)
                .setTextColor(Color.WHITE).setWidthAndHeight(15, 15)
                .setBadgeBackground(Color.RED).setTextSize(8)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(1);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        View headerView = navigationView.getHeaderView(0);
        userNameHeader = headerView.findViewById(R.id.header_user_name);
        imageHeader = headerView.findViewById(R.id.header_user_profile);
        navigationView.setNavigationItemSelectedListener(this);
        // The Home item starts checked, to match the welcome fragment shown by onCreate.
        navigationView.getMenu().getItem(0).setChecked(true);

        drawer.setDrawerListener(this);


        // Guests get a placeholder name and icon. Logged-in users get their saved name, plus a
        // photo when the "Image" preference is non-empty.
        if (!isUserLogin) {
            userNameHeader.setText(getString(R.string.new_user));
            userNameHeader.setTextColor(getResources().getColor(R.color.white));
            imageHeader.setImageResource(R.drawable.ic_user_new);
            imageHeader.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            if (SharedPreferenceData.getPrefData(mContext, "Image") != null &&
                    !SharedPreferenceData.getPrefData(mContext, "Image").isEmpty())
                ShowImageGlide.showImageGlide("https://www.client-backend.example/APIs/JSA_App_Custom_Versions/Dream/Images/Clients_Images/" +
                        SharedPreferenceData.getPrefData(mContext, "Image"), imageHeader, null, mContext);
            userNameHeader.setText(SharedPreferenceData.getPrefData(mContext, "Name"));
        }
        // Tapping the drawer header opens Profile for logged-in users, with the same index 1 used
        // by the Profile menu item. Guests go to login instead.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUserLogin) {
                    navigationView.getMenu().getItem(1).setChecked(true);
                    itemSelected = 1;
                    if (!profile.isVisible()) {
                        replaceTheFragment(profile);
                    }
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    openLoginScreen();
                }

            }
        });

        changeTextSizeForLastItem();

        openMenu = findViewById(R.id.home_menu);
        openMenu.setOnClickListener(this);
        title = findViewById(R.id.home_title);
        searchIcon = findViewById(R.id.title_search);
        searchIcon.setOnClickListener(this);
        cartIcon = findViewById(R.id.title_cart);
        cartIcon.setOnClickListener(this);
        toolbar = findViewById(R.id.home_toolbar);
    }

    /**
     * Shrinks the title of the last drawer item to 70% by putting a RelativeSizeSpan over its
     * whole text. The menu must have at least one item, or getItem(-1) throws.
     */
    private void changeTextSizeForLastItem() {
        int size = navigationView.getMenu().size();
        MenuItem mi = navigationView.getMenu().getItem(size - 1);
        SpannableString spanString = new SpannableString(mi.getTitle().toString());
        int end = spanString.length();
        spanString.setSpan(new RelativeSizeSpan(.7f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mi.setTitle(spanString);
    }


    /**
     * Replace removes whatever fragment is in the container. The commit is applied asynchronously,
     * while the toolbar is restyled right away from itemSelected, so itemSelected must be set
     * before calling this.
     */
    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.main_layout_container, fragment);
        ft.commit();

        replaceToolbar();
    }


    private void replaceToolbar() {
        // Section 0 uses a white toolbar with search, cart and badge. Sections 1, 2, 6, 7 and 9
        // use the grey style. Any other value, such as -1, leaves the toolbar unchanged.
        switch (itemSelected) {
            case 0:
                searchIcon.setVisibility(View.VISIBLE);
                cartIcon.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                openMenu.setColorFilter(getResources().getColor(R.color.black));
                title.setTextColor(getResources().getColor(R.color.black));
                title.setText(getString(R.string.welcome2));
                checkNotification();
                break;
            case 1:
                title.setText(getString(R.string.profile));
                changeToolBar();
                break;
            case 2:
                title.setText(getString(R.string.my_order));
                changeToolBar();
                break;
            case 6:
                title.setText(getString(R.string.settings));
                changeToolBar();
                break;
            case 9:
                title.setText(getString(R.string.about));
                changeToolBar();
                break;
            case 7:
                title.setText(getString(R.string.contact_us));
                changeToolBar();
                break;
        }

    }


    /**
     * The grey style hides search and cart and detaches the badge. checkNotification reattaches it
     * when the welcome section returns.
     */
    private void changeToolBar() {
        searchIcon.setVisibility(View.INVISIBLE);
        cartIcon.setVisibility(View.INVISIBLE);
        toolbar.setBackgroundColor(Color.parseColor("#6c747b"));
        openMenu.setColorFilter(getResources().getColor(R.color.white));
        title.setTextColor(getResources().getColor(R.color.white));
        badgeView.unbind();

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Fragment sections set itemSelected before replaceTheFragment and skip the swap when
        // their fragment is already visible. Items that start another activity or need login call
        // setCheckable(false) on their position so the drawer does not show them as selected.
        switch (item.getItemId()) {
            case R.id.home:
                itemSelected = 0;
                if (!welcomeFragment.isVisible()) {
                    replaceTheFragment(welcomeFragment);
                }
                break;
            case R.id.profile:
                // Profile, My Order and Settings need login; guests are sent to the login screen
                // instead.
                if (isUserLogin) {
                    itemSelected = 1;
                    if (!profile.isVisible()) {
                        replaceTheFragment(profile);
                    }
                } else {
                    navigationView.getMenu().getItem(1).setCheckable(false);
                    openLoginScreen();
                }
                break;
            case R.id.my_order:
                if (isUserLogin) {
                    itemSelected = 2;
                    if (!myOrder.isVisible()) {
                        replaceTheFragment(myOrder);
                    }
                } else {
                    navigationView.getMenu().getItem(2).setCheckable(false);
                    openLoginScreen();
                }
                break;
            case R.id.cart:
                if (isUserLogin) {
                    navigationView.getMenu().getItem(3).setCheckable(false);
                    startActivity(new Intent(this, Cart.class));
                } else {
                    openLoginScreen();
                    navigationView.getMenu().getItem(3).setCheckable(false);
                }
                break;
            case R.id.invite_friends:
                navigationView.getMenu().getItem(4).setCheckable(false);
                onInviteClicked();
                break;
            case R.id.rate_app:
                navigationView.getMenu().getItem(5).setCheckable(false);
                // Opens this package's store listing in a view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            case R.id.settings:
                if (isUserLogin) {
                    itemSelected = 6;
                    if (!settingsFragment.isVisible()) {
                        replaceTheFragment(settingsFragment);
                    }
                } else {
                    openLoginScreen();
                    navigationView.getMenu().getItem(6).setCheckable(false);
                }
                break;
            case R.id.terms:
                navigationView.getMenu().getItem(8).setCheckable(false);
                startActivityWithoutFinished(Terms.class);

                break;
            case R.id.contact_us:
                // Contact Us and About need no login.
                itemSelected = 7;
                if (!ContactUs.isVisible()) {
                    replaceTheFragment(ContactUs);
                }
                break;
            case R.id.about:
                itemSelected = 9;
                if (!about.isVisible()) {
                    replaceTheFragment(about);
                }
                break;


        }
        // The drawer closes and true is returned for every item, including ids not listed above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }


    @Override
    public void onDrawerStateChanged(int newState) {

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
    public void OnSuccess(String url, String result) {

    }

    @Override
    public void OnFailure(String url, String result) {
        Log.e("", "");
    }

    @Override
    public void onConnectionFail(boolean check) {

    }

    /**
     * Request code 120 returns the user to the welcome fragment, with its toolbar and the first
     * drawer item checked.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here.
        if (requestCode == 120) {
            itemSelected = 0;
            replaceTheFragment(welcomeFragment);
            navigationView.getMenu().getItem(0).setChecked(true);
        }

    }


    /**
     * Shares the store link as plain text through a chooser. Any exception from building or
     * starting the chooser is caught and ignored, so the tap then does nothing.
     */
    private void onInviteClicked() {
        Intent sendIntent;
        String urlToShare = "https://play.google.com/store/apps/details?id="
                + getPackageName();
        try {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Client");
            sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);

            String title = "choose one";
            // Create intent to show the chooser dialog
            Intent chooser = Intent.createChooser(sendIntent, title);

            startActivity(chooser);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the three toolbar icons and tells them apart by view id. Only the
        // cart requires login.
        if (v.getId() == R.id.home_menu) {
            drawer.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.title_search) {
            startActivity(new Intent(this, Search.class));
        } else if (v.getId() == R.id.title_cart) {
            if (isUserLogin)
                startActivity(new Intent(this, Cart.class));
            else
                openLoginScreen();

        }
    }

    /**
     * Time of the last back press that showed the hint, in epoch milliseconds. Starting at 0 makes
     * the first press always show the hint.
     */
    long lastPress = 0;

    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        // A press more than 5000 ms after the last hint shows the hint again and restarts the
        // window. For example, presses at t and t+3000 close the screen, but presses at t and
        // t+6000 only show the hint twice.
        if (currentTime - lastPress > 5000) {
            Toast.makeText(this.getBaseContext(),
                    R.string.press_back_again, Toast.LENGTH_LONG).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Returns the raw preference value, which is an empty string after logOut.
     */
    public String getUserID() {
        return SharedPreferenceData.getPrefData(mContext, "userID");
    }

    /**
     * Sign out: empties what login stored for the user and the saved cart, then opens Login.
     */
    public void logOut() {
        // The in-memory cart is cleared as well, because the "myCart" preference alone would not
        // empty the cached CartModel.
        cartModel.getItems().clear();
        for (String key : new String[]{"userID", "Name", "Email", "Phone", "Image", "Notifications", "AppLanguage", "myCart"})
            SharedPreferenceData.savePrefData(mContext, key, "");
        openLoginScreen();
        // finish removes Home from the back stack, so Back from login does not return to a
        // signed-out Home.
        finish();
    }


    /**
     * Sends a plain-text message with the recipient preset through EXTRA_EMAIL; no chooser is
     * built here.
     */
    public void emailOnClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@client-backend.example"});
        intent.setType("text/plain");
        startActivity(intent);
    }

    public void phoneOnClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:+15550100100"));
        mContext.startActivity(callIntent);
    }
}
