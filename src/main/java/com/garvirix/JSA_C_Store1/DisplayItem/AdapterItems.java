/*
 * Binds a list of item beans to RecyclerView rows: a null entry becomes a loading row, and any
 * other entry becomes a row with image, name, unit price, quantity and line total. The plus and
 * minus buttons change the bean's quantity in place and redraw that row's quantity and total. They
 * also mirror the change into the shared CartModel map keyed by item ID, adding, replacing or
 * removing the entry, and then call Items.checkNotification. Tapping the image opens ShowImage
 * with the image URL. The list is held by reference, so the owner can append to it or clear it and
 * then notify the adapter.
 */
package com.garvirix.JSA_C_Store1.DisplayItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.ShowImage;
import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterItems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the owner passed in, not copied, so additions, removals and null
     * placeholders the owner makes show up here after a notify call.
     */
    List<ResponseItemsWithCategory.ItemsBean> items;
    Context mContext;

    /**
     * Cart shared through CartModel.getCartModel; the button listeners write its items map
     * directly.
     */
    CartModel cartModel;

    //data type
    public final int TYPE_DATA = 0, TYPE_LOADING = 1;

    public AdapterItems(List<ResponseItemsWithCategory.ItemsBean> items, Context mContext) {
        this.cartModel = CartModel.getCartModel(mContext);
        this.mContext = mContext;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_DATA gets the loading layout.
        if (viewType == TYPE_DATA) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_cart_items, parent, false);
            return new ViewHolderData(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.loading_type, parent, false);
            return new ViewHolderLoading(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {

        // Loading rows need no binding; only data rows are filled.
        if (getItemViewType(position) == TYPE_DATA) {
            ViewHolderData holder = (ViewHolderData) holder1;
            holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = holder.itemView.getMeasuredWidth();
            int height = holder.itemView.getMeasuredHeight();

            // A zero quantity puts ic_decrease_g on the minus button, and any other quantity puts
            // ic_decrease.
            if (items.get(position).getQty() == 0)
                holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease_g));
            else
                holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease));

            holder.qty.setText("" + items.get(position).getQty());
            holder.name.setText(items.get(position).getName());
            holder.price.setText(items.get(position).getPrice() + "\t" + mContext.getString(R.string.jod));

            // The line total is the price parsed as a double times the quantity; for example "2.5"
            // and 3 give 7.5, shown as 7.5, while "4" and 2 give 8.0, shown as 8 because the #.#
            // pattern drops a zero fraction.
            double priceAfter = Double.parseDouble(items.get(position).getPrice()) * items.get(position).getQty();
            // The cast of mContext to BasedActivity requires the adapter to be built with a
            // BasedActivity context; its arabicToDecimal is applied to the formatted total.
            if (priceAfter == 0) {
                // A zero total is shown as a bare 0, without the currency string.
                holder.priceTotal.setText("0");
            } else

                holder.priceTotal.setText(((BasedActivity) mContext).arabicToDecimal(new DecimalFormat("#.#").format(priceAfter)) + "\t" + mContext.getString(R.string.jod));
            //loadImage
            ShowImageGlide.showImageGlide("https://www.catalog.example/APIs/Custom/Client1//Images/Items_Images/" + items.get(position).getImage(),
                    holder.image, null, mContext);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full image URL goes in the "url" extra, which ShowImage reads to load
                    // the picture.
                    Intent intent = new Intent(mContext, ShowImage.class);
                    intent.putExtra("url", "https://www.catalog.example/APIs/Custom/Client1//Images/Items_Images/" + items.get(position).getImage());
                    mContext.startActivity(intent);
                }
            });
            holder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At zero, a minus tap changes nothing except the checkNotification call
                    // below.
                    if (items.get(position).getQty() == 0) {

                    } else {
                        // The quantity drops by one and the total is recomputed from the new
                        // quantity.
                        items.get(position).setQty(items.get(position).getQty() - 1);
                        double priceAfter = Double.parseDouble(items.get(position).getPrice()) *
                                items.get(position).getQty();
                        holder.priceTotal.setText(((BasedActivity) mContext).arabicToDecimal
                                (new DecimalFormat("#.#").format(priceAfter))
                                + "\t" + mContext.getString(R.string.jod));
                        // Reaching zero removes the item's cart entry and resets the row to the
                        // zero look. Any higher quantity stores a fresh CartModel.Items copy of
                        // the bean's ID, quantity, price, name and image under the item ID,
                        // replacing the previous entry.
                        if (items.get(position).getQty() == 0) {
                            holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease_g));
                            holder.priceTotal.setText("0");

                            cartModel.getItems().remove(items.get(position).getID());
                        } else {
                            CartModel.Items modelItem = new CartModel.Items();
                            modelItem.setId(items.get(position).getID());
                            modelItem.setQty(items.get(position).getQty());
                            modelItem.setPrice(items.get(position).getPrice());
                            modelItem.setName(items.get(position).getName());
                            modelItem.setImage(items.get(position).getImage());
                            cartModel.getItems().put(items.get(position).getID(), modelItem);
                        }
                        holder.qty.setText("" + items.get(position).getQty());
                    }
                    Items.checkNotification();
                }

            });
            holder.increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An increase always leaves the quantity above zero, so the minus button gets
                    // the ic_decrease drawable.
                    holder.decrease.setImageDrawable(mContext.getDrawable(R.drawable.ic_decrease));
                    items.get(position).setQty(items.get(position).getQty() + 1);
                    holder.qty.setText("" + items.get(position).getQty());
                    holder.qty.setText("" + items.get(position).getQty());
                    double priceAfter = Double.parseDouble(items.get(position).getPrice()) *
                            items.get(position).getQty();
                    holder.priceTotal.setText(((BasedActivity) mContext).arabicToDecimal
                            (new DecimalFormat("#.#").format(priceAfter))
                            + "\t" + mContext.getString(R.string.jod));


                    // The cart entry is rebuilt from the bean and put under its ID, so the first
                    // tap adds the item and later taps replace it.
                    CartModel.Items modelItem = new CartModel.Items();
                    modelItem.setId(items.get(position).getID());
                    modelItem.setQty(items.get(position).getQty());
                    modelItem.setPrice(items.get(position).getPrice());
                    modelItem.setName(items.get(position).getName());
                    modelItem.setImage(items.get(position).getImage());
                    cartModel.getItems().put(items.get(position).getID(), modelItem);
                    Items.checkNotification();
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading placeholder that ItemFragment appends while it fetches
        // the next page.
        if (items.get(position) == null)
            return TYPE_LOADING;

        else
            return TYPE_DATA;
    }


    /**
     * Holds the row_cart_items views, looked up once in initView so that binding does not search
     * the view tree again.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {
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

        private void initView(View itemView) {
            image = itemView.findViewById(R.id.row_cart_item_image);
            name = itemView.findViewById(R.id.row_cart_item_name);
            price = itemView.findViewById(R.id.row_cart_item_price);
            decrease = itemView.findViewById(R.id.row_cart_item_decrease);
            qty = itemView.findViewById(R.id.row_cart_item_qty);
            priceTotal = itemView.findViewById(R.id.row_cart_item_price_total);
            increase = itemView.findViewById(R.id.row_cart_item_increase);
        }
    }

    /**
     * Holds the row for a null entry, which shows the wave_loading animation view.
     */
    public class ViewHolderLoading extends RecyclerView.ViewHolder {
        LottieAnimationView progressBar;

        public ViewHolderLoading(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.wave_loading);
        }
    }
}
