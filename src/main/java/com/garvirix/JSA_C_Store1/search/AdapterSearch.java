/*
 * Lists search results in the cart row layout and lets the user change each result's quantity
 * while keeping the shared cart in step. Each result carries its own quantity, which the plus and
 * minus buttons change in place, so a rebound row shows the edited value. Every change writes to
 * the cart model's item map: a positive quantity puts a fresh CartModel.Items under the item id,
 * replacing any earlier entry, and reaching zero removes that key. The line total is the parsed
 * price times the quantity, shown with at most one decimal and the currency label, or as "0" when
 * it is zero.
 */
package com.garvirix.JSA_C_Store1.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

import java.text.DecimalFormat;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolderData> {
    Context mContext;
    /**
     * The whole reply is held so that getItemCount and binding both read getSearchResults; that
     * list must not be null.
     */
    ResponseSearch items;
    CartModel cartModel;

    public AdapterSearch(ResponseSearch items,Context mContext)
    {
        this.mContext = mContext;
        // Fetched once per adapter; every row writes into this same cart model's item map.
        cartModel = CartModel.getCartModel(mContext);
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolderData(LayoutInflater.from(mContext).inflate(R.layout.row_cart_items,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderData holder, int position) {

        // At zero the minus button shows the ic_decrease_g drawable, and otherwise ic_decrease.
        // The click handlers switch it the same way when the quantity crosses zero.
        if (items.getSearchResults().get(position).getQty() == 0)
        {
            holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease_g));
        }
        else
        {
            holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease));
        }

        holder.qty.setText(""+items.getSearchResults().get(position).getQty());
        holder.name.setText(items.getSearchResults().get(position).getName());
        holder.price.setText(items.getSearchResults().get(position).getPrice()+"\t"+mContext.getString(R.string.jod));

        // A price that is not a number makes parseDouble throw NumberFormatException here, during
        // binding.
        double total = Double.parseDouble(items.getSearchResults().get(position).getPrice()) * items.getSearchResults().get(position).getQty();

        if (total == 0)
            holder.priceTotal.setText("0");
        else
            holder.priceTotal.setText(new DecimalFormat("#.#").format(total)+"\t"+mContext.getString(R.string.jod));

        ShowImageGlide.showImageGlide("https://backend.example/APIs/JSA_App_Custom_Versions/Dream//Images/Items_Images/"+items.getSearchResults().get(position).getImage(),holder.image,null,mContext);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowImage.class);
                intent.putExtra("url", "https://backend.example/APIs/JSA_App_Custom_Versions/Dream//Images/Items_Images/"+items.getSearchResults().get(position).getImage());
                mContext.startActivity(intent);
            }
        });

        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap at zero does nothing, so the quantity never drops below zero.
                if (items.getSearchResults().get(position).getQty() != 0)
                {
                    items.getSearchResults().get(position).setQty(items.getSearchResults().get(position).getQty()-1);

                    double total = Double.parseDouble(items.getSearchResults().get(position).getPrice()) * items.getSearchResults().get(position).getQty();
                    // Written before the zero check; if the new quantity is zero, the next branch
                    // replaces this text with a plain "0".
                    holder.priceTotal.setText(new DecimalFormat("#.#").format(total)+"\t"+mContext.getString(R.string.jod));

                    if (items.getSearchResults().get(position).getQty() == 0)
                    {
                        holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease_g));
                        holder.priceTotal.setText("0");
                        // Removing by item id drops the entry that the put calls stored under the
                        // same key.
                        cartModel.getItems().remove(items.getSearchResults().get(position).getItemId());
                    }
                    else
                    {
                        // A new Items object is built each time and put under the item id, so the
                        // cart keeps one entry per item, holding the latest quantity.
                        CartModel.Items modelItem = new CartModel.Items();
                        modelItem.setId(items.getSearchResults().get(position).getItemId());
                        modelItem.setQty(items.getSearchResults().get(position).getQty());
                        modelItem.setPrice(items.getSearchResults().get(position).getPrice());
                        modelItem.setName(items.getSearchResults().get(position).getName());
                        modelItem.setImage(items.getSearchResults().get(position).getImage());
                        cartModel.getItems().put(items.getSearchResults().get(position).getItemId(),modelItem);
                    }
                    holder.qty.setText(""+items.getSearchResults().get(position).getQty());
                }
            }
        });

        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any quantity after an increase is at least one, so the normal minus icon is set
                // without a check.
                holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease));
                items.getSearchResults().get(position).setQty(items.getSearchResults().get(position).getQty()+1);
                holder.qty.setText(""+items.getSearchResults().get(position).getQty());
                holder.qty.setText(""+items.getSearchResults().get(position).getQty());
                double total = Double.parseDouble(items.getSearchResults().get(position).getPrice()) * items.getSearchResults().get(position).getQty();
                holder.priceTotal.setText(new DecimalFormat("#.#").format(total)+"\t"+mContext.getString(R.string.jod));

                CartModel.Items modelItem = new CartModel.Items();
                modelItem.setId(items.getSearchResults().get(position).getItemId());
                modelItem.setQty(items.getSearchResults().get(position).getQty());
                modelItem.setPrice(items.getSearchResults().get(position).getPrice());
                modelItem.setName(items.getSearchResults().get(position).getName());
                modelItem.setImage(items.getSearchResults().get(position).getImage());
                cartModel.getItems().put(items.getSearchResults().get(position).getItemId(),modelItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.getSearchResults().size();
    }

    public class ViewHolderData extends RecyclerView.ViewHolder
    {
        protected RoundedImageView image;
        protected TextView name;
        protected TextView price;
        protected ImageView decrease;
        protected TextView qty;
        protected TextView priceTotal;
        protected ImageView increase;

        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View v) {
        image =  v.findViewById(R.id.row_cart_item_image);
        name = v.findViewById(R.id.row_cart_item_name);
        price = v.findViewById(R.id.row_cart_item_price);
        decrease = v.findViewById(R.id.row_cart_item_decrease);
        qty = v.findViewById(R.id.row_cart_item_qty);
        priceTotal = v.findViewById(R.id.row_cart_item_price_total);
        increase = v.findViewById(R.id.row_cart_item_increase);
        }
    }
}
