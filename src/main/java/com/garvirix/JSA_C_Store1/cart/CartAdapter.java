/*
 * Binds the cart's products to rows that show image, name, unit price, quantity and line total,
 * with buttons to decrease, increase or remove. The constructor copies the cart map's values into
 * a list, so row order follows the map's iteration order. Each click edits both this list and the
 * map, which is keyed by item id. After a change to the quantity or the rows, the owning screen's
 * changePrice callback recomputes the overall total or, once the list is empty, switches to the
 * empty view. A quantity that reaches zero drops the product from both the list and the map.
 */
package com.garvirix.JSA_C_Store1.cart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolderData> {
    /**
     * Each row's image file name is appended to this base path, for both the thumbnail and the
     * full-screen view.
     */
    private static final String BASE_Images = "https://www.shop.example/APIs/JSA_App_Custom_Versions/Demo//Images/Items_Images/";

    Context context;
    List<CartModel.Items> items;
    CallBack callBack;
    /**
     * The model returned by getCartModel; all quantity edits and removals are written into its
     * item map.
     */
    CartModel cartModel;

    public CartAdapter(Context context, CallBack callBack) {
        this.context = context;
        cartModel = CartModel.getCartModel(context);
        // The ArrayList copies references, so at first the list holds the map's own item objects,
        // and setQty on a row also changes the map's entry until a put replaces that entry with a
        // copy.
        items = new ArrayList<CartModel.Items>(CartModel.getCartModel(context).getItems().values());
        this.callBack = callBack;

    }

    @Override
    public ViewHolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderData(LayoutInflater.from(context).inflate(R.layout.row_cart_items, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolderData holder, int position) {
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A zero quantity gets the grey decrease icon; any other quantity gets the normal one.
        if (items.get(position).getQty() == 0)
            holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease_g));
        else
            holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease));


        holder.qty.setText(items.get(position).getQty() + "");
        holder.name.setText(items.get(position).getName());
        holder.price.setText(items.get(position).getPrice() + "\t" + context.getString(R.string.jod));
        DecimalFormat format = new DecimalFormat("#.#");
        // The line total is unit price × quantity, rounded by "#.#" and parsed back; for example,
        // price 0.5 at qty 3 gives 1.5. A total that comes out as zero prints as a bare 0 without
        // the currency label.
        double priceTotal = Double.parseDouble(((BasedActivity) context).arabicToDecimal(format.format(Double.parseDouble(items.get(position).getPrice()) * items.get(position).getQty())));
        if (priceTotal == 0)
            holder.priceTotal.setText("0");
        else
            holder.priceTotal.setText(((BasedActivity) context).arabicToDecimal(format.format(priceTotal)) + "\t" + context.getString(R.string.jod));
        ShowImageGlide.showImageGlide(BASE_Images + items.get(position).getImage(), holder.image, null, context);
        // Listeners read the row's current position when clicked, since a removal shifts the
        // rows after it before they are rebound; a row on its way out has none and does nothing.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                // Opens ShowImage with the full image path in the "url" extra.
                Intent intent = new Intent(context, ShowImage.class);
                intent.putExtra("url", BASE_Images + items.get(position).getImage());
                context.startActivity(intent);
            }
        });


        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                // The button is disabled while the click is handled and enabled again on both
                // exits, including the early return.
                view.setEnabled(false);
                // At quantity zero, or with no rows, the click does nothing; otherwise the row's
                // item drops by one.
                if (items.size() == 0 || items.get(position).getQty() == 0) {
                    view.setEnabled(true);
                    return;
                } else {
                    items.get(position).setQty(items.get(position).getQty() - 1);
                }
                // This total is formatted straight from the product, without the round-trip parse
                // used when binding; "#.#" still limits it to one decimal.
                double priceTotal = Double.parseDouble((items.get(position).getPrice())) * items.get(position).getQty();
                holder.priceTotal.setText(((BasedActivity) context).arabicToDecimal(format.format(priceTotal)) + "\t" + context.getString(R.string.jod));

                // Reaching zero removes the product. For example, quantity 1 becomes 0, its id
                // leaves the cart map, the row leaves the list, and the rows from this position on
                // are rebound so they see their new positions.
                if (items.get(position).getQty() == 0) {
                    holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease_g));
                    holder.priceTotal.setText("0");

                    cartModel.getItems().remove(items.get(position).getId());
                    items.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size());

                    // With no rows left the screen switches to its empty view; otherwise only the
                    // total is recomputed.
                    if (items.size() == 0)
                        callBack.changePrice(false);
                    else
                        callBack.changePrice(true);


                } else {
                    // A fresh copy of the row's fields replaces the map entry under the same id,
                    // so from here on the map and the list hold separate objects with equal
                    // fields.
                    CartModel.Items item = new CartModel.Items();
                    item.setId(items.get(position).getId());
                    item.setQty(items.get(position).getQty());
                    item.setPrice(items.get(position).getPrice());
                    item.setName(items.get(position).getName());
                    item.setImage(items.get(position).getImage());
                    cartModel.getItems().put(items.get(position).getId(), item);
                    holder.qty.setText(items.get(position).getQty() + "");
                    callBack.changePrice(true);
                }
                view.setEnabled(true);
            }

        });
        // Every row shows the remove button.
        holder.removeItem.setVisibility(View.VISIBLE);
        holder.removeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                view.setEnabled(false);
                if (items.size() == 0 || items.get(position).getQty() == 0) {
                    view.setEnabled(true);
                    return;
                } else {
                    // Removing sets the quantity to zero outright, so the removal branch below
                    // follows whatever the quantity was; for example, 5 drops straight to 0.
                    items.get(position).setQty(0);
                }

                double priceTotal = Double.parseDouble((items.get(position).getPrice())) * items.get(position).getQty();
                holder.priceTotal.setText(((BasedActivity) context).arabicToDecimal(format.format(priceTotal)) + "\t" + context.getString(R.string.jod));

                if (items.get(position).getQty() == 0) {
                    holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease_g));
                    holder.priceTotal.setText("0");

                    cartModel.getItems().remove(items.get(position).getId());
                    items.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size());

                    if (items.size() == 0)
                        callBack.changePrice(false);
                    else
                        callBack.changePrice(true);


                }
                view.setEnabled(true);
            }
        });
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                // An increase always leaves a positive quantity, so the normal decrease icon comes
                // back; nothing here caps the quantity.
                holder.decrease.setImageDrawable(context.getDrawable(R.drawable.ic_decrease));
                items.get(position).setQty(items.get(position).getQty() + 1);
                holder.qty.setText(items.get(position).getQty() + "");
                holder.qty.setText(items.get(position).getQty() + "");
                double priceTotal = Double.parseDouble((items.get(position).getPrice())) * items.get(position).getQty();
                holder.priceTotal.setText(((BasedActivity) context).arabicToDecimal(format.format(priceTotal)) + "\t" + context.getString(R.string.jod));

                // As with decrease, a copy of the row goes into the map under its id, replacing
                // the previous entry for that id.
                CartModel.Items item = new CartModel.Items();
                item.setId(items.get(position).getId());
                item.setQty(items.get(position).getQty());
                item.setPrice(items.get(position).getPrice());
                item.setName(items.get(position).getName());
                item.setImage(items.get(position).getImage());

                cartModel.getItems().put(items.get(position).getId(), item);
                callBack.changePrice(true);

            }
        });

    }

    /**
     * Counts the list, not the map, so the row count only shrinks through the removal branches
     * above.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the row's views once per holder, so binding only has to set their contents.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {

        protected TextView name, price, qty, priceTotal;
        protected ImageView decrease, increase, removeItem;
        protected RoundedImageView image;

        public ViewHolderData(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            image = itemView.findViewById(R.id.row_cart_item_image);
            name = itemView.findViewById(R.id.row_cart_item_name);
            price = itemView.findViewById(R.id.row_cart_item_price);
            decrease = itemView.findViewById(R.id.row_cart_item_decrease);
            qty = itemView.findViewById(R.id.row_cart_item_qty);
            priceTotal = itemView.findViewById(R.id.row_cart_item_price_total);
            increase = itemView.findViewById(R.id.row_cart_item_increase);
            removeItem = itemView.findViewById(R.id.row_item_remove);

        }
    }

    /**
     * Implemented by Cart. The adapter passes false only after removing its last row.
     */
    interface CallBack {
        void changePrice(boolean notEmpty);
    }

}
