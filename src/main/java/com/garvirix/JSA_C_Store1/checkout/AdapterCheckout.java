/*
 * Lists the cart's items read-only on the checkout screen, one row per item with its quantity,
 * name and price. The constructor copies the cart's item values into a list once, so the rows show
 * the cart as it was when the adapter was built. onCreateViewHolder inflates a row, the holder
 * looks up its three text views, and onBindViewHolder fills them by position from that list.
 */
package com.garvirix.JSA_C_Store1.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.cart.CartModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterCheckout extends RecyclerView.Adapter<AdapterCheckout.ViewHolderData> {
    Context context;
    CartModel cartModel;
    List<CartModel.Items> items;


    public AdapterCheckout(Context context) {
        this.context = context;
        cartModel = CartModel.getCartModel(context);
        // This is a snapshot copy: getItemCount and onBindViewHolder index this list, not the live
        // cart map.
        items = new ArrayList(CartModel.getCartModel(context).getItems().values());
    }

    @Override
    public AdapterCheckout.ViewHolderData onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new AdapterCheckout.ViewHolderData(LayoutInflater.from(context).inflate(R.layout.row_item_checkout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AdapterCheckout.ViewHolderData viewHolderData, int i) {

        // Prefixing with "" turns the int into text, because setText with a bare int would be read
        // as a string resource id.
        viewHolderData.qty.setText(""+items.get(i).getQty());
        viewHolderData.name.setText(items.get(i).getName());
        viewHolderData.price.setText((items.get(i).getPrice())+"\t"+context.getString(R.string.jod));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public  class ViewHolderData extends RecyclerView.ViewHolder {
        protected TextView name,price,qty;

        public ViewHolderData(View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(View itemView){
            name=itemView.findViewById(R.id.row_checkout_name);
            price=itemView.findViewById(R.id.row_checkout_price);
            qty=itemView.findViewById(R.id.row_checkout_qty);





        }

    }
}
