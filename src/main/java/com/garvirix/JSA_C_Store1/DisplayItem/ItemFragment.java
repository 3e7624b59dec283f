/*
 * Shows a paged list of items for one sub-category and keeps each item's quantity in line with the
 * shared CartModel cart. For position 0 the first page comes from the fragment arguments; for
 * other positions it comes from a POST request. OnSuccess handles three cases: the first load, a
 * pull-to-refresh and a next page. When the list's end becomes visible, the scroll listener
 * appends a null placeholder and asks for 25 more items after the last loaded ID. checkCart copies
 * cart quantities onto the items after each load and on resume.
 */
package com.garvirix.JSA_C_Store1.DisplayItem;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;

import java.util.ArrayList;

/**
 * Results of the item request arrive through the MyConnection callbacks OnSuccess and OnFailure.
 */
public class ItemFragment extends Fragment implements MyConnection.ResponseHttpPostInterface {
    protected LottieAnimationView animationView;
    View view;
    AdapterItems adapterItems;
    /**
     * Backs the adapter: its item list is the one given to AdapterItems, and it is cleared,
     * extended and given a null placeholder in place.
     */
    ResponseItemsWithCategory items;

    Context mContext;
    /**
     * Argument data whose sub-category list, indexed by positionSubCat, supplies the SubCategoryId
     * of each request.
     */
    ResponseItemsWithCategory itemsWithCategory;
    int positionSubCat;
    String mainCategoryID;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the moment a placeholder is appended until a non-empty page arrives; while it is
     * true, scrolling starts no request.
     */
    boolean isLoading;
    /**
     * Set by pull-to-refresh, so the next request starts at LoadFrom 0 and OnSuccess replaces the
     * list instead of appending to it.
     */
    boolean refresh = false;
    int totalItemCount;
    int lastVisibleItem;
    CartModel cartModel;

    public ItemFragment() {

    }

    @Override
    public void onConnectionFail(boolean connection) {

    }

    @Override
    public void OnSuccess(String tag, String result) {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        animationView.setVisibility(View.GONE);
        // With no adapter yet, the response is the first page. An empty page hides the list and
        // leaves adapterItems null, so the next response is treated as a first page again.
        if (adapterItems == null) {
            items = new Gson().fromJson(result, ResponseItemsWithCategory.class);
            if (items.getItems() == null || items.getItems().size() == 0)
                recyclerView.setVisibility(View.GONE);
            else {
                checkCart();
                adapterItems = new AdapterItems(items.getItems(), mContext);
                recyclerView.setAdapter(adapterItems);
            }
        } else if (refresh) {
            refresh = false;
            // The list is cleared in place rather than replaced, because the adapter keeps a
            // reference to this same list object.
            items.getItems().removeAll(items.getItems());
            ResponseItemsWithCategory itemSubCategory = new Gson().fromJson(result, ResponseItemsWithCategory.class);
            if (itemSubCategory != null && itemSubCategory.getItems() != null &&
                    itemSubCategory.getItems().size() > 0)
                items.getItems().addAll(itemSubCategory.getItems());
            checkCart();

            if (adapterItems != null)
                adapterItems.notifyDataSetChanged();

        } else {
            ResponseItemsWithCategory itemSubCategory = new Gson().fromJson(result, ResponseItemsWithCategory.class);
            // Next-page case: the trailing null placeholder goes first. With 25 items plus the
            // placeholder, index 25 is removed, and the new size of 25 is the position that gets
            // notified.
            items.getItems().remove(items.getItems().size() - 1);
            adapterItems.notifyItemRemoved(items.getItems().size());

            // An empty page leaves isLoading true, so scrolling to the end asks for nothing more
            // until a refresh.
            if (itemSubCategory != null && itemSubCategory.getItems() != null && itemSubCategory.getItems().size() > 0) {
                items.getItems().addAll(itemSubCategory.getItems());
                checkCart();
                adapterItems.notifyDataSetChanged();
                isLoading = false;
            }
        }

        refresh = false;
    }

    @Override
    public void OnFailure(String tag, String result) {
        Log.e("", "");
        // A failed next page drops its loading placeholder. isLoading stays true, as after an
        // empty page, so paging waits for a pull-to-refresh instead of asking again at once.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (isLoading && items.getItems().size() > 0 && items.getItems().get(items.getItems().size() - 1) == null) {
            items.getItems().remove(items.getItems().size() - 1);
            adapterItems.notifyItemRemoved(items.getItems().size());
        }
    }

    //Create View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_item, container, false);

            // The inflated view is kept in a field, so when the fragment's view is created again
            // the old view is returned without reloading.
            mContext = getContext();
            cartModel = CartModel.getCartModel(mContext);
            //init View
            iniView();
            //get ID
            mainCategoryID = getArguments().getString("mainCategoryID");

            checkPosition();
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Quantities are zeroed before checkCart reapplies the cart, because checkCart only sets
        // items it finds in the cart; without this, an item removed from the cart elsewhere would
        // keep its old count.
        if (adapterItems != null && items != null && items.getItems() != null &&
                items.getItems().size() != 0) {
            for (int i = 0; i < items.getItems().size(); i++) {
                items.getItems().get(i).setQty(0);
            }
            checkCart();
            adapterItems.notifyDataSetChanged();
        }
    }

    private void checkPosition() {
        itemsWithCategory = (ResponseItemsWithCategory) getArguments().getSerializable("myData");
        positionSubCat = getArguments().getInt("position");
        // For position 0, the argument's items are shown directly without a request. They are
        // copied into a new list, so placeholders and later pages leave the argument's list
        // unchanged. Other positions fetch their first page.
        if (getArguments().getInt("position") == 0 && getArguments().getSerializable("myData") != null) {
            items = new ResponseItemsWithCategory();
            items.setItems(new ArrayList<>());
            items.getItems().addAll(itemsWithCategory.getItems());
            checkCart();
            adapterItems = new AdapterItems(items.getItems(), getContext());
            recyclerView.setAdapter(adapterItems);
            recyclerView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        } else if (getArguments().getSerializable("myData") != null)
            callAPI();
    }

    private void checkCart() {
        // Each cart entry is matched against each item by ID, and the match gets the cart's
        // quantity; items not in the cart keep their current quantity.
        if (cartModel.getItems().size() != 0) {
            for (String key : cartModel.getItems().keySet()) {
                for (int i = 0; i < items.getItems().size(); i++) {
                    if (key.equals(items.getItems().get(i).getID())) {
                        items.getItems().get(i).setQty(cartModel.getItems().get(key).getQty());
                    }
                }
            }
        }
    }

    private void callAPI() {
        RequestParams params = new RequestParams();


        params.put("MainCategoryId", mainCategoryID);

        // A refresh or an empty list starts from LoadFrom 0; otherwise the request continues after
        // the ID of the last real item.
        if ((!refresh) &&
                (items != null && items.getItems() != null && items.getItems().size() != 0)) {
            // while loading, the last entry is the loading placeholder
            if (isLoading)
                params.put("LoadFrom", items.getItems().get(items.getItems().size() - 2).getID());
            else
                params.put("LoadFrom", items.getItems().get(items.getItems().size() - 1).getID());
        } else
            params.put("LoadFrom", "0");

        params.put("SubCategoryId", itemsWithCategory.getSubCategories().get(positionSubCat).getID());
        // The page size matches the 25-entry threshold the scroll listener needs before it asks
        // for more.
        params.put("PageSize", "25");
        MyConnection myConnection = new MyConnection();
        // Posts the request with this fragment as the callback, so the answer arrives in OnSuccess
        // or OnFailure.
        myConnection.callAPI(mContext, "https://www.catalog.example/APIs/Custom/Client1/Client_App/Item/ItemsViaSubCategory.php", params, this,
                false, KeysJSONConnection.METHOD_TYPE_POST, false);
    }

    private void iniView() {

        swipeRefreshLayout = view.findViewById(R.id.items_swipeContainer);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isLoading and setting refresh makes callAPI send LoadFrom 0 and makes
                // OnSuccess rebuild the list.
                isLoading = false;
                refresh = true;
                callAPI();
            }
        });

        animationView = view.findViewById(R.id.items_animation_view);
        recyclerView = view.findViewById(R.id.items_recycler);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Paging starts when the last adapter position is visible, nothing is loading and
                // the list holds at least 25 entries, since a shorter first page means there is
                // nothing more to fetch. The placeholder is added and shown before the request, so
                // callAPI skips it when it picks LoadFrom.
                if (lastVisibleItem == totalItemCount - 1) {
                    if (!isLoading && items != null && items.getItems().size() >= 25) {
                        items.getItems().add(null);
                        adapterItems.notifyItemInserted(items.getItems().size() - 1);
                        isLoading = true;
                        callAPI();
                    }
                }
            }
        });
    }
}
