/*
 * Runs an item search screen. Pressing the keyboard's search action with non-blank text posts the
 * trimmed term, and OnSuccess parses the JSON reply into ResponseSearch, then fills the
 * RecyclerView or shows the no-data view. The first reply that has results creates the adapter
 * around that response's result list. Later replies clear and refill that same list and notify the
 * adapter. After each reply with results, quantities from the shared CartModel are copied onto
 * matching items, and on pause the cart is saved as JSON under "myCart".
 */
package com.garvirix.JSA_C_Store1.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Search extends BasedActivity implements MyConnection.ResponseHttpPostInterface, View.OnClickListener {
    Context mContext;
    CartModel cartModel;
    TextView noData;
    ResponseSearch responseSearch;
    AdapterSearch adapterSearch;
    protected RecyclerView recycler;
    protected EditText edit;
    protected ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search);
        mContext = this;
        initView();
        // Fetched once here; checkCart reads it without a null check, which holds because a reply
        // can only arrive after a search started from the view set up by initView.
        cartModel = CartModel.getCartModel(mContext);

    }

    @Override
    public void onConnectionFail(boolean connection) {

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    private void callAPI() {
        RequestParams params = new RequestParams();
        // Trimmed the same way as the blank check in the editor listener, so the term sent is
        // never empty.
        params.put("SearchTerm", edit.getText().toString().trim());
        // This activity is passed as the callback, so the reply comes back through OnSuccess or
        // OnFailure below.
        new MyConnection().callAPI(mContext,
                "https://www.shop-api.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Item/Search.php",
                params, this, true, KeysJSONConnection.METHOD_TYPE_POST, false);
        // Hides an earlier no-data message while the request is in flight; OnSuccess decides again
        // whether to show it.
        noData.setVisibility(View.GONE);
    }


    @Override
    public void OnSuccess(String url, String response) {
        recycler.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);


        // The adapter is still null until some reply has had results, so an empty first reply
        // sends the next reply through this branch again.
        if (adapterSearch == null) {
            responseSearch = new Gson().fromJson(response, ResponseSearch.class);
            if (responseSearch.getSearchResults() != null && responseSearch.getSearchResults().size() != 0) {
                adapterSearch = new AdapterSearch(responseSearch, mContext);
                recycler.setAdapter(adapterSearch);
            } else {
                recycler.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);

            }

        } else {
            ResponseSearch result = new Gson().fromJson(response, ResponseSearch.class);
            // removeAll with the list itself clears it while keeping the same list object the
            // adapter holds.
            if (responseSearch != null && responseSearch.getSearchResults() != null)
                responseSearch.getSearchResults().removeAll(responseSearch.getSearchResults());
            // Results are copied into the list the adapter already holds, not swapped for a new
            // list object. A response without a result list leaves it empty.
            if (result != null && result.getSearchResults() != null)
                responseSearch.getSearchResults().addAll(result.getSearchResults());
            // Each new search starts back at the top of the list.
            recycler.smoothScrollToPosition(0);
            if (adapterSearch != null)
                adapterSearch.notifyDataSetChanged();
        }

        // Covers both branches: a second search with zero results leaves the refilled list empty,
        // so no-data is shown even though the adapter exists.
        if (responseSearch != null && responseSearch.getSearchResults() != null && responseSearch.getSearchResults().size() != 0)
            checkCart();
        else {
            recycler.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    // Copies the cart quantities onto the matching search results
    private void checkCart() {
        // The cart map is keyed by item id, and each key scans every result. Example: cart {"12":
        // qty 3}, result ids "12" and "15": only the first result gets qty 3, and the second keeps
        // the quantity from the JSON.
        if (cartModel.getItems().size() != 0) {
            for (String key : cartModel.getItems().keySet()) {
                for (int i = 0; i < responseSearch.getSearchResults().size(); i++) {
                    if (key.equals(responseSearch.getSearchResults().get(i).getItemId())) {
                        responseSearch.getSearchResults().get(i).setQty(cartModel.getItems().get(key).getQty());

                    }
                }

            }
        }
    }

    @Override
    public void OnFailure(String url, String response) {

    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view that registers this listener.
        if (view.getId() == R.id.toolbar_search_icon_back)
            finish();
    }


    private void initView() {
        noData = findViewById(R.id.search_no_data);
        back = findViewById(R.id.toolbar_search_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        edit = findViewById(R.id.search_edit);
        recycler = findViewById(R.id.search_recycler);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. It returns true even for blank text, so a
                // blank submit is consumed and does nothing. Other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!edit.getText().toString().trim().isEmpty())
                        callAPI();
                    return true;
                }
                return false;

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the shared cart on every pause, so quantity changes made while this screen was
        // shown persist under "myCart".
        SharedPreferenceData.savePrefData(this, "myCart", new Gson().toJson(CartModel.getCartModel(this)));
    }
}
