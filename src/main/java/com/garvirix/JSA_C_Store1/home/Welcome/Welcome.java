/*
 * Builds the store's landing screen: an auto-cycling banner slider and a column of category rows,
 * both drawn from one main-page request. onCreateView inflates the layout once, sends that request
 * and wires the refresh and scroll listeners. Replies arrive in OnSuccess and OnFailure, which
 * tell the two endpoints apart by URL. A main-page reply is parsed, checked against the client's
 * blocked, deleted and service-time values, then rendered. A click on a category row sends an
 * items request, and its reply opens the Items activity.
 */
package com.garvirix.JSA_C_Store1.home.Welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.DisplayItem.Items;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.CustomSliderView;
import com.garvirix.JSA_C_Store1.utils.DialogsUtil;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

public class Welcome extends Fragment implements ViewPagerEx.OnPageChangeListener,
        MyConnection.ResponseHttpPostInterface {


    /**
     * Inflated once and reused, so returning to this fragment keeps its rows and slider without
     * repeating the request.
     */
    View view;
    private SliderLayout mDemoSlider;
    LinearLayout layoutContainer;
    LottieAnimationView lottieAnimationView;
    MyConnection myConnection;
    Context mContext;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last parsed main-page reply; rows, the slider and the items callback all read categories
     * from it.
     */
    ResponseMainFragment responseMain;
    //index of the category whose items are being loaded, -1 if none
    int positionMainCategory = -1;
    /**
     * Set by a pull-to-refresh, so the next row built clears the old rows first.
     */
    boolean refresh = false;
    /**
     * True when the next row should put its text before its image; it is flipped after each row.
     */
    boolean isStartFromLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_welcome, container, false);
            myConnection = new MyConnection();
            mContext = getContext();

            callAPIMainPage();

            initView();
        }

        return view;
    }

    private void callAPIMainPage() {

        RequestParams params = new RequestParams();
        // ClientId is added only when Home reports a signed-in user, so a guest sends an empty
        // parameter set.
        if (((Home) mContext).checkUserIsLogin()) {
            final String clientID = SharedPreferenceData.getPrefData(mContext, "userID");
            params.put("ClientId", clientID);
        }
        // This fragment is the callback, so the reply comes back to OnSuccess or OnFailure
        // together with this same URL.
        myConnection.callAPI(mContext, "https://api.shop.example/APIs/App/Client_App/Client/MainPage.php", params, this, false, KeysJSONConnection.METHOD_TYPE_POST, false);
    }

    /**
     * A user counts as signed in only when the stored "userID" value exists and has at least one
     * character.
     */
    private boolean checkUserIsLogin() {
        return SharedPreferenceData.getPrefData(mContext, "userID") != null &&
                !SharedPreferenceData.getPrefData(mContext, "userID").isEmpty();
    }

    /**
     * Builds one row for the category at position and appends it to layoutContainer; showData
     * calls it once per category, in list order.
     */
    private void showCategories(final int position) {
        // After a pull-to-refresh, the first rebuilt row removes the old rows and resets the
        // alternation, so the new list starts with an image-left row like the first load.
        if (refresh) {
            layoutContainer.removeAllViews();
            refresh = false;
            isStartFromLayout = false;
        }


        final LinearLayout linearLayout = new LinearLayout(mContext);
        final LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 240);

        // Rows alternate sides. With the flag false, row 0 is inset 200 px on the left and shows
        // image then text, and the flag turns true. Row 1 is then inset 200 px on the right with
        // text then image, and the flag turns false again.
        if (isStartFromLayout) {
            linearParam.setMargins(0, 60, 200, 0);
        } else {
            linearParam.setMargins(200, 60, 0, 0);
        }


        linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_layout_white));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        RoundedImageView roundedimageview = new RoundedImageView(mContext);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(200, 200);
        roundedimageview.setLayoutParams(layoutParam);
        roundedimageview.setCornerRadius(10.0f);

        // The category's Image value is appended to a fixed folder URL and loaded into the 200 by
        // 200 rounded view.
        ShowImageGlide.showImageGlide("https://api.shop.example/APIs/App/Images/Category_Images/" + responseMain.getMainCategories().get(position).getImage(), roundedimageview, null, mContext);

        final TextView textView = new TextView(mContext);
        textView.setText(responseMain.getMainCategories().get(position).getName());
        textView.setGravity(Gravity.CENTER);

        // Zero width with weight 1 lets the text take all the width left after the 200 px image.
        LinearLayout.LayoutParams layoutParamText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamText.weight = 1.0f;

        textView.setLayoutParams(layoutParamText);
        textView.setTextColor(Color.parseColor("#e72034"));
        textView.setTextSize(19);

        // alternate image/text sides from row to row
        if (isStartFromLayout) {


            linearLayout.addView(textView);
            linearLayout.addView(roundedimageview);

            isStartFromLayout = false;

        } else {


            linearLayout.addView(roundedimageview);
            linearLayout.addView(textView);

            isStartFromLayout = true;

        }

        linearLayout.setLayoutParams(linearParam);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("position", "" + position);
                // Only categories whose HasSubCategory is "0" send an items request, with LoadFrom
                // "0" and PageSize "25"; other rows ignore the click.
                if (responseMain.getMainCategories().get(position).getHasSubCategory().equals("0")) {

                    RequestParams params = new RequestParams();
                    params.put("MainCategoryId", responseMain.getMainCategories().get(position).getID());
                    params.put("LoadFrom", "0");
                    params.put("PageSize", "25");
                    // Stored before the call because OnSuccess receives only the URL and body, so
                    // it needs this index to look up the category's ID and name.
                    positionMainCategory = position;

                    myConnection.callAPI(mContext, "https://api.shop.example/APIs/App/" +
                            "Client_App/Item/ItemsViaSubCategory.php", params, Welcome.this, true, KeysJSONConnection.METHOD_TYPE_POST, false);

                }

            }
        });
        layoutContainer.addView(linearLayout);

        layoutContainer.setBackgroundColor(Color.parseColor("#e8edf0"));

    }

    private void initView() {

        mDemoSlider = view.findViewById(R.id.welcome_slider);
        layoutContainer = view.findViewById(R.id.welcome_layout);
        lottieAnimationView = view.findViewById(R.id.welcome_animation_view);
        swipeRefreshLayout = view.findViewById(R.id.welcome_swipeContainer);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Swipe-to-refresh starts disabled; the response callbacks and the scroll listener turn it
        // on later.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                callAPIMainPage();

            }
        });
        final ScrollView scrollView = view.findViewById(R.id.scroll);
        // pull-to-refresh only when scrolled to the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Enabled only at scroll position (0, 0), so a downward pull further down the list
                // scrolls it instead of starting a refresh.
                if (scrollView.getScrollX() == 0 && scrollView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called when a request succeeds.
     *
     * @param url
     * @param response
     */
    @Override
    public void OnSuccess(String url, String response) {
        // Both endpoints end the loading state first by hiding the animation and stopping any
        // refresh spinner.
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);


        if ("https://api.shop.example/APIs/App/Client_App/Client/MainPage.php".equals(url)) {
            // Each main-page reply replaces responseMain, and checkUserIsAvailable then decides
            // whether and how to render it.
            responseMain = new Gson().fromJson(response, ResponseMainFragment.class);
            checkUserIsAvailable();
        } else if (url.equals("https://api.shop.example/APIs/App/Client_App/Item/ItemsViaSubCategory.php")) {
            // Runs only when a category click has set the index; at -1 the items reply is ignored.
            if (positionMainCategory != -1) {

                //start new activity and pass data
                Intent intent = new Intent(mContext, Items.class);
                // The raw JSON body goes to Items unchanged, together with the clicked category's
                // ID and name.
                intent.putExtra("response", response);
                intent.putExtra("mainCategoryID", responseMain.getMainCategories().get(positionMainCategory).getID());
                intent.putExtra("mainName", responseMain.getMainCategories().get(positionMainCategory).getName());
                startActivity(intent);

            }

        }


    }

    /**
     * A signed-in client needs ClientInfo with Blocked "0" and Deleted "0"; otherwise a warning
     * appears whose button finishes Home, and nothing is rendered. Guests skip these checks. After
     * that, the store counts as open when InServiceTime is not "true": "1" or null gives
     * Boolean.valueOf false, so storeOpen is saved as true and the data is shown. A value of
     * "true" shows the data with a store-unavailable warning and saves storeOpen as false.
     */
    private void checkUserIsAvailable() {
        //check if user available or not
        if (checkUserIsLogin()) {
            if (responseMain.getClientInfo() != null &&
                    responseMain.getClientInfo().getBlocked().equals("0")) {
                if (responseMain.getClientInfo().getDeleted().equals("0")) {
                    if (!Boolean.valueOf(responseMain.getInServiceTime())) {
                        SharedPreferenceData.savePrefData(mContext, "storeOpen", true);
                        showData();
                    } else {
                        showData();
                        DialogsUtil.showError(mContext, getString(R.string.warning), getString(R.string.store_not_available));
                        SharedPreferenceData.savePrefData(mContext, "storeOpen", false);
                    }
                } else {
                    DialogsUtil.showError(mContext, getString(R.string.warning),
                            getString(R.string.user_deleted), new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onAny(MaterialDialog dialog) {
                                    super.onAny(dialog);
                                    dialog.dismiss();
                                    ((Home) mContext).finish();
                                }
                            });
                }
            } else {
                DialogsUtil.showError(mContext, getString(R.string.warning),
                        getString(R.string.user_blocked), new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onAny(MaterialDialog dialog) {
                                super.onAny(dialog);
                                dialog.dismiss();
                                ((Home) mContext).finish();
                            }
                        });
            }
        } else if (!Boolean.valueOf(responseMain.getInServiceTime())) {
            //open
            SharedPreferenceData.savePrefData(mContext, "storeOpen", true);
            showData();
        } else {
            DialogsUtil.showError(mContext, getString(R.string.warning),
                    getString(R.string.store_not_available));
            SharedPreferenceData.savePrefData(mContext, "storeOpen", false);
            showData();
        }

    }

    /**
     * Renders the slider, then one row per category; an empty category list leaves the container
     * visible with no rows.
     */
    private void showData() {
        //show image slider
        showImageSlider();

        //show category
        for (int i = 0; i < responseMain.getMainCategories().size(); i++) {
            showCategories(i);
        }

        layoutContainer.setVisibility(View.VISIBLE);
    }

    private void showImageSlider() {


        // Old slides are removed first, so a refresh replaces the banners instead of adding to
        // them.
        if (mDemoSlider != null)
            mDemoSlider.removeAllSliders();

        for (int i = 0; i < responseMain.getHighlightedItems().size(); i++) {
            CustomSliderView sliderView = new CustomSliderView(mContext);

            // Spaces in the file name are encoded before the folder URL is put in front, so
            // "summer sale.jpg" becomes "summer%20sale.jpg".
            String image = responseMain.getHighlightedItems().get(i).getImage().replace(" ", "%20");
            sliderView.image("https://api.shop.example/APIs/App/Images/Advertisment_Images/" + image)
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            mDemoSlider.addSlider(sliderView);
        }

        mDemoSlider.getPagerIndicator().setDefaultIndicatorColor(
                mContext.getResources().getColor(R.color.colorPrimary),
                mContext.getResources().getColor(R.color.text_gray));
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        mDemoSlider.setVisibility(View.VISIBLE);

    }

    @Override
    public void onConnectionFail(boolean connection) {

    }

    @Override
    public void OnFailure(String url, String response) {

        // A failed request of either kind also ends the loading state and lets the user pull to
        // refresh again.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // Resetting to -1 makes the items branch of OnSuccess skip until another category click
        // sets the index.
        positionMainCategory = -1;

        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
    }
}
