/*
 * Shows an order's line items in a RecyclerView, one row_items_order_details row per entry of the
 * list passed to the constructor. Each row shows the item name, then the quantity followed by the
 * item label, then the subtotal followed by the currency label, each pair joined with a tab. The
 * list is kept as given and getItemCount reads its size, so it must not be null.
 */
package com.garvirix.JSA_C_Store1.orderDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.R;

import java.util.List;

public class AdapterOrderItems extends RecyclerView.Adapter<AdapterOrderItems.ViewHolderData> {
    Context mContext;
    protected View rootView;

    List<ResponseOrderDetails.OrderItemsBean> items;

    public AdapterOrderItems(Context mContext, List<ResponseOrderDetails.OrderItemsBean> items)
    {
        this.mContext = mContext;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolderData(LayoutInflater.from(mContext).inflate(R.layout.row_items_order_details,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, int position) {

        // Joining with an empty string turns a null name into the text "null" instead of passing
        // null to setText.
        holder.name.setText(""+items.get(position).getItemName());
        holder.qty.setText(items.get(position).getQuantity()+"\t"+mContext.getString(R.string.item));
        holder.price.setText(items.get(position).getSubTotal()+"\t"+mContext.getString(R.string.jod));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolderData extends RecyclerView.ViewHolder
    {
        protected TextView name;
        protected  TextView qty;
        protected  TextView price;
        /**
         * The three text views are looked up once here, so binding only has to set their text.
         */
        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(View v) {
            name = v.findViewById(R.id.row_items_order_name);
            qty = v.findViewById(R.id.row_items_order_qty);
            price = v.findViewById(R.id.row_items_order_price);


        }
    }
}
