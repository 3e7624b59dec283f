/*
 * Loads the client's orders page by page and shows them through AdapterMyOrder. On its first run,
 * onCreateView sets up the list and a scroll listener. When the cached view is shown again, it
 * marks a refresh and hides the list behind an animation; either way it then calls callAPI. In
 * OnSuccess, a null adapterMyOrder means a first load, refresh means a rebuild from a fresh first
 * page, and otherwise the reply is a next page. responseMyOrder is shared with the adapter, so its
 * list is changed in place and the adapter notified.
 */
package com.garvirix.JSA_C_Store1.home.myOrder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.conncetion.KeysJSONConnection;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;
import com.garvirix.JSA_C_Store1.home.Home;

public class MyOrder extends Fragment implements MyConnection.ResponseHttpPostInterface{

    View viewContainer;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    AdapterMyOrder adapterMyOrder;
    Context mContext;
    MyConnection myConnection;
    LottieAnimationView lottieAnimationView;
    /**
     * True from when a next page is requested until a non-empty page arrives; while it is set, the
     * scroll listener asks for nothing more.
     */
    boolean isLoading;
    ResponseMyOrder responseMyOrder;
    /**
     * True while a reload of the first page is pending; it blocks paging and sends OnSuccess into
     * its rebuild branch.
     */
    boolean refresh;
    int lastVisibleItem,totalItemCount;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        if (viewContainer == null) {
            viewContainer = inflater.inflate(R.layout.fragment_my_order, container, false);
            recyclerView=viewContainer.findViewById(R.id.my_order_recycler);
            lottieAnimationView=viewContainer.findViewById(R.id.my_order_animation_view);
            myConnection=new MyConnection();
            mContext=getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            linearLayoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // add last null item to inflating progress view
                    if (!refresh && lastVisibleItem == totalItemCount - 1 && !isLoading &&  responseMyOrder != null && responseMyOrder.getClient_Orders().size() >= 25) {

                        responseMyOrder.getClient_Orders().add(null);
                        adapterMyOrder.notifyItemInserted(responseMyOrder.getClient_Orders().size() - 1);
                        isLoading = true;
                        callAPI();
                    }
                }
            });
        }else{
            // Returning to this fragment reuses the old view and adapter, so the first page is
            // reloaded in place rather than rebuilt.
            isLoading=false;
            refresh=true;
            recyclerView.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);
        }
        callAPI();

        return viewContainer;
    }

    private void callAPI() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ClientId", (((Home)mContext).getUserID()));
        // During paging the last entry is the null loading row, so the newest order sits at size -
        // 2. With 25 orders plus the placeholder, size is 26 and index 24 gives the id the server
        // loads from; any other call sends "0".
        if (isLoading && responseMyOrder.getClient_Orders() != null && responseMyOrder.getClient_Orders().size() >= 25) {

            requestParams.put("LoadFrom", (responseMyOrder.getClient_Orders().get(responseMyOrder.getClient_Orders().size() - 2).getRequestId()));
        } else {
            requestParams.put("LoadFrom", ("0"));
        }
        myConnection.callAPI(mContext, "https://api.shop.example/APIs/JSA_App_Custom_Versions/Dream/Client_App/Request/Requests_Pagenation.php", requestParams, this, false, KeysJSONConnection.METHOD_TYPE_POST, false);
    }



    @Override
    public void OnSuccess(String url, String response) {
        lottieAnimationView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // An empty or missing order list leaves adapterMyOrder null, so the next reply is again
        // handled as a first load.
        if (adapterMyOrder == null) {

                Gson gson = new Gson();
                responseMyOrder=gson.fromJson(response,ResponseMyOrder.class);
                if(responseMyOrder.getClient_Orders()==null ||responseMyOrder.getClient_Orders().size()==0){
                    recyclerView.setVisibility(View.GONE);
                }else {
                    adapterMyOrder = new AdapterMyOrder(mContext, responseMyOrder);
                    recyclerView.setAdapter(adapterMyOrder);
                }
            refresh = false;
        } else {
            if (refresh) {
                Gson gson = new Gson();
                ResponseMyOrder result = gson.fromJson(response, ResponseMyOrder.class);
                refresh = false;
                if (responseMyOrder != null) {
                    // Clearing the existing list instead of replacing responseMyOrder keeps the
                    // adapter, which holds that object, looking at the same list.
                    if (responseMyOrder.getClient_Orders() != null)
                        responseMyOrder.getClient_Orders().removeAll(responseMyOrder.getClient_Orders());
                }
                if (result != null && result.getClient_Orders() != null)
                    responseMyOrder.getClient_Orders().addAll(result.getClient_Orders());
                recyclerView.smoothScrollToPosition(0);
                if (adapterMyOrder != null)
                    adapterMyOrder.notifyDataSetChanged();
            } else {
                // remove progress item
                Gson gson = new Gson();
                ResponseMyOrder result = gson.fromJson(response, ResponseMyOrder.class);
                // Drops the trailing loading row: with 26 entries it removes index 25, and the
                // notify passes the new size, 25, as that index.
                responseMyOrder.getClient_Orders().remove(responseMyOrder.getClient_Orders().size() - 1);
                adapterMyOrder.notifyItemRemoved(responseMyOrder.getClient_Orders().size());
                // Only a non-empty page is appended and clears isLoading.
                if (result != null && result.getClient_Orders() != null && result.getClient_Orders().size() > 0) {
                    responseMyOrder.getClient_Orders().addAll(result.getClient_Orders());
                    adapterMyOrder.notifyDataSetChanged();
                    isLoading = false;
                }
            }
        }
    }

    /**
     * A failure stops the loading animation and drops a next page's loading row. isLoading stays
     * set, as after an empty page, so paging does not ask again at once.
     */
    @Override
    public void OnFailure(String url, String response) {
        Log.e("", "");
        lottieAnimationView.setVisibility(View.GONE);
        // A null last entry confirms the loading row is still there before it is removed.
        if (isLoading && responseMyOrder.getClient_Orders().get(responseMyOrder.getClient_Orders().size() - 1) == null) {
            responseMyOrder.getClient_Orders().remove(responseMyOrder.getClient_Orders().size() - 1);
            adapterMyOrder.notifyItemRemoved(responseMyOrder.getClient_Orders().size());
        }
    }

    @Override
    public void onConnectionFail(boolean AppConnection) {

    }
}
