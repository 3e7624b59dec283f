/*
 * Shows the items of one main category as swipeable tabs, one page per sub category, with toolbar
 * buttons for back, search and the cart. onCreate reads three things from the launching intent:
 * the category response as JSON, the main category id and a title. It hands the parsed response to
 * ViewPagerAdapter, wires the sliding tabs to the pager, then builds the toolbar in initView. The
 * cart badge lives in static fields, so the static checkNotification can refresh it without an
 * instance, and onResume calls it to show the current cart size.
 */
package com.garvirix.JSA_C_Store1.DisplayItem;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.google.gson.Gson;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.Cart;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.search.Search;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.garvirix.JSA_C_Store1.utils.SlidingTabLayout;

public class Items extends BasedActivity implements View.OnClickListener {
    /**
     * Static, like cart and cartModel, so the static checkNotification can reach it. It is only
     * set in initView, so checkNotification needs initView to have run first.
     */
    static BadgeView badgeView;
    ViewPagerAdapter adapter;
    protected static ImageView cart;
    public SlidingTabLayout tabs;
    ViewPager pager;
    protected ImageView back;
    protected ImageView search;
    protected TextView title;
    static CartModel cartModel;
    String titleString;
    ResponseItemsWithCategory itemsWithCategory;
    String mainCategoryID;

    changeBadgeView changeBadgeView;
    public interface changeBadgeView{
        void changeBadge();
    }


    int Numboftabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_items);
        // The "response" extra must be present, since toString() is called on it directly. Gson
        // maps the JSON onto ResponseItemsWithCategory, whose sub category list fixes the tab
        // count and titles.
        itemsWithCategory = new Gson().fromJson(getIntent().getStringExtra("response").toString(), ResponseItemsWithCategory.class);
        mainCategoryID = getIntent().getStringExtra("mainCategoryID");
        titleString = getIntent().getStringExtra("mainName");
        cartModel = CartModel.getCartModel(this);
        // Creating the ViewPagerAdapter with the category data, one tab per sub category.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), itemsWithCategory, mainCategoryID, changeBadgeView);
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabs = findViewById(R.id.tabs);
        // A transparent indicator color hides the selection strip under the active tab.
        tabs.setSelectedIndicatorColors(Color.TRANSPARENT);
        tabs.setViewPager(pager);
        // initView runs after the pager is set up and creates the badge. onResume, which follows
        // onCreate, relies on that badge through checkNotification.
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNotification();
    }

    /**
     * Badges the cart icon with the number of entries in the cart's item map, so three different
     * products give 3 whatever their quantities. When the model is null or has no entries, the
     * badge is removed instead.
     */
    public static void checkNotification() {
        if (cartModel != null && cartModel.getItems().size() != 0) {
            badgeView.setBadgeCount(cartModel.getItems().size());
            badgeView.bind(cart);
            cart.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            badgeView.unbind();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_item_icon_back) {
            finish();
        } else if (view.getId() == R.id.items_search) {
            startActivityWithoutFinished(Search.class);
        } else if (view.getId() == R.id.items_cart) {
            // Opening the cart needs a logged-in user; otherwise the login screen opens instead.
            if (checkUserIsLogin()) {
                startActivityWithoutFinished(Cart.class);
            } else {
                //call login
                openLoginScreen();
            }


        }


    }

    private void initView() {


        // Builds a 15 by 15 red badge with white size-8 text, anchored to the top right of the
        // view it is later bound to.
        badgeView = BadgeFactory.create(mContext)
                .setTextColor(Color.WHITE)
                .setWidthAndHeight(15, 15)
                .setBadgeBackground(Color.RED)
                .setTextSize(8)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(1);

        back = findViewById(R.id.toolbar_item_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        title = findViewById(R.id.items_title);
        search = findViewById(R.id.items_search);
        search.setOnClickListener(this);
        cart = findViewById(R.id.items_cart);
        cart.setOnClickListener(this);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        // Without a "mainName" extra the title view keeps its layout text.
        if (titleString != null)
            title.setText(titleString);


    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the cart model as JSON under "myCart" on every pause, so cart changes outlive this
        // activity. The cart screen writes the same key the same way.
        SharedPreferenceData.savePrefData(this, "myCart", new Gson().toJson(CartModel.getCartModel(this)));

    }
}
