/*
 * Binds a list of orders to RecyclerView rows, using a null entry in the list as the placeholder
 * for a loading row. getItemViewType checks each entry for null and picks TYPE_LOADING or
 * TYPE_DATA, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only data
 * rows. The adapter reads the ResponseMyOrder it was given on every call instead of copying its
 * list, so the owner can add or remove entries and then notify the adapter. Tapping a data row
 * opens the order details screen with that order's id.
 */
package com.garvirix.JSA_C_Store1.home.myOrder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.orderDetails.OrderDetails;

public class AdapterMyOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public final int TYPE_DATA = 0;
    public final int TYPE_LOADING = 1;
    Context mContext;
    protected View rootView;
    ResponseMyOrder responseMyOrder;

    public AdapterMyOrder(Context context, ResponseMyOrder responseMyOrder) {
        this.mContext = context;
        this.responseMyOrder = responseMyOrder;
    }

    interface OnClickMyOrder {
        void onClickText(View view, int position);
    }

    @Override
    public void onClick(View view) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_DATA gets the loading layout.
        if (viewType == TYPE_DATA)
            return new AdapterMyOrder.ViewHolderData(LayoutInflater.from(mContext).inflate(R.layout.row_my_order, parent, false));
        return new AdapterMyOrder.ViewHolderLoading(LayoutInflater.from(mContext).inflate(R.layout.loading_type, parent, false));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            ViewHolderData dataHolder = (ViewHolderData) holder;
            dataHolder.date.setText((responseMyOrder.getClient_Orders().get(position)).getRequestDate());
            // The label and the request id are joined with a tab, e.g. the label then "\t1042";
            // the total likewise gets a tab and then the jod string after it.
            dataHolder.orderNumber.setText(mContext.getString(R.string.order_number_) + "\t" + (responseMyOrder.getClient_Orders().get(position)).getRequestId());
            dataHolder.totalPrice.setText((responseMyOrder.getClient_Orders().get(position)).getTotal() + "\t" + mContext.getString(R.string.jod));

                dataHolder.textStatus.setText((responseMyOrder.getClient_Orders().get(position)).getStatusName());
                // The colour arrives as text that Color.parseColor must accept, e.g. "#FF8800"; an
                // unparsable value throws IllegalArgumentException while binding.
                dataHolder.textStatus.setTextColor(Color.parseColor((responseMyOrder.getClient_Orders().get(position)).getStatusColor()));

                // A new listener is set on each bind, replacing the one from the holder's previous
                // row. It captures the position of this bind and sends the request id as a string
                // extra under "orderID".
                dataHolder.container.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Intent intent = new Intent(mContext, OrderDetails.class);
                                                                intent.putExtra("orderID", (responseMyOrder.getClient_Orders().get(position)).getRequestId() + "");
                                                                mContext.startActivity(intent);
                                                            }
                                                        });
                // Maps status ids to icons: "1" submitted, "2" received, "3" to "5" the
                // in-progress icon, "6" delivered, "7" and "8" not delivered. Any other id sets no
                // image, so a recycled holder keeps the drawable from the row it showed before.
                switch ((responseMyOrder.getClient_Orders().get(position)).getStatusId()) {
                    case "1":
                        dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_submitted));
                        break;
                    case "2":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_received));
                        break;
                    case "3":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_progress2));
                        break;
                    case "4":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_progress2));
                        break;
                    case "5":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_progress2));
                        break;
                    case "6":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_delivered));
                        break;
                    case "7":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_notdelivered));
                        break;
                    case "8":
                            dataHolder.imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_notdelivered));
                        break;
                    default:
                        break;
                }

        }
    }

    @Override
    public int getItemCount() {
        // A null list, as when the reply had no orders key, counts as zero rows.
        if (responseMyOrder.getClient_Orders() != null)
            return responseMyOrder.getClient_Orders().size();
        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // Only reached for positions below getItemCount, so the list is non-null here; a null
        // entry is the loading placeholder.
        if (responseMyOrder.getClient_Orders().get(position) == null)
            return TYPE_LOADING;
        return TYPE_DATA;
    }
    /**
     * Finds the row's views once per holder, so binding does not search the layout again.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {
        protected TextView date;
        protected TextView orderNumber;
        protected ImageView imageStatus;
        protected TextView textStatus;
        protected TextView totalPrice;
        protected LinearLayout container;


        public ViewHolderData(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View rootView) {
            date = rootView.findViewById(R.id.row_order_date);
            orderNumber = rootView.findViewById(R.id.row_order_number);
            imageStatus = rootView.findViewById(R.id.row_order_image_status);
            textStatus = rootView.findViewById(R.id.row_order_text_status);
            totalPrice = rootView.findViewById(R.id.row_order_total_price);
            container = rootView.findViewById(R.id.row_order_container);
        }
    }

    /**
     * Holds the loading animation row; nothing is bound to it.
     */
    public class ViewHolderLoading extends RecyclerView.ViewHolder {
        LottieAnimationView progressBar;

        public ViewHolderLoading(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.wave_loading);
        }
    }


}
