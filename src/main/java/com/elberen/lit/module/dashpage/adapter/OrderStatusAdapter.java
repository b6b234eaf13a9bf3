/*
 * Lists the items of current orders, each with its product name in the saved language, image,
 * order time, quantity and per-item price breakdown. The order-wide totals go on the last row. The
 * constructor takes the list plus an overall price and discount, which only the bind of the last
 * position writes into that row's views. onBindViewHolder reads the name and image from each
 * item's listing product and formats createdAt through Utils. getItemViewType returns the
 * position, so RecyclerView reuses a holder only for the same position.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.MyViewHolder> {

    private final Context context;
    private List<CurrentOrders> orderItems;
    /**
     * The grand total written on the last row, computed there as price + totalDiscount.
     */
    private Double totalPrice  = 0.0;
    /**
     * Set to whether the position being bound is the last one, at the start of every bind whose
     * item is non-null.
     */
    private Boolean getHidePriceView = false;
    /**
     * Order-wide figures from the constructor, shown as they are on the last row. Both must be
     * non-null there, since the sum unboxes them.
     */
    private Double price, totalDiscount;




    public OrderStatusAdapter(Context context, ArrayList<CurrentOrders> purchaseHistoryList,
                              Double price, Double totalDiscount) {
        this.context = context;
        this.orderItems = purchaseHistoryList;
        this.price = price;
        this.totalDiscount = totalDiscount;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                           int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_status_items, parent, false);

        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OrderStatusAdapter.MyViewHolder holder,
                                 final int position) {
        // A null entry leaves the holder untouched, so it keeps whatever a previous bind wrote.
        if (orderItems.get(position) != null) {
            // With 3 items, only position 2 gets the order totals, and on that row the
            // price-details block is set to GONE.
            getHidePriceView = position == (orderItems.size() - 1);
            if (getHidePriceView) {
                holder.llPriceDetails.setVisibility(View.GONE);
                // String.valueOf on a Double prints Java's default form, so 1200.0 shows as
                // "1200.0" and not with two decimals.
                holder.tvTotalPrice.setText(String.valueOf(price));
                holder.tvTotalDiscount.setText(String.valueOf(totalDiscount));

                // With price 1200.0 and totalDiscount 150.0, the grand total written is 1350.0.
                totalPrice = price + totalDiscount;
                holder.tvGrandPriceTotal.setText(String.valueOf(totalPrice));

            }

            holder.tvOrderId.setText(orderItems.get(position).getPrefixId());
            // SessionManagement.getPreferenceString is called with "en". Only an exact "en" result
            // picks the English name; any other value picks getName_ml.
            if (SessionManagement.getPreferenceString(context, "en").equals("en")) {
                holder.tvProductName.setText(orderItems.get(position).getListing().getListProducts().getName());
            } else {
                holder.tvProductName.setText(orderItems.get(position).getListing().getListProducts().getName_ml());
            }

            // A null or empty image URL falls back to the placeholder; any other URL loads with
            // the placeholder shown meanwhile.
            if (orderItems.get(position).getListing().getListProducts().getImage1() != null) {

                if (orderItems.get(position).getListing().getListProducts().getImage1().isEmpty()) {
                    Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
                } else {
                    Picasso.get().load(orderItems.get(position).getListing().getListProducts().getImage1())
                            .placeholder(R.drawable.placeholder).into(holder.ivProductImage);
                }
            } else {
                Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
            }
            // The time and the date both come from createdAt through Utils. Whitespace is stripped
            // from the time, so "10:30 AM" becomes "10:30AM" before ", " and the date are
            // appended.
            String tempTime = Utils.getTimeFromTimestamp(orderItems.get(position).getCreatedAt());
            String date = Utils.getdateform(orderItems.get(position).getCreatedAt());
            if (!tempTime.isEmpty()) {
                tempTime = tempTime.replaceAll("\\s+", "");
            }
            holder.tvDateTime.setText(tempTime + ", " + date);
            // The quantity is appended to "Qty : " by string concatenation.
            holder.tvQuantity.setText("Qty : " + orderItems.get(position).getQuantity());
            // A null discount leaves the discount and amount rows as the recycled holder had them;
            // a discount of exactly "0" or "0.0" hides both.
            if (orderItems.get(position).getOrderItemDiscountActual() != null) {
                if (!orderItems.get(position).getOrderItemDiscountActual().equals("0") && !orderItems.get(position).getOrderItemDiscountActual().equals("0.0")) {
                    holder.rlDiscount.setVisibility(View.VISIBLE);
                    holder.tvDiscount.setText("\u20b9" + orderItems.get(position).getOrderItemDiscountActual());
                    // A null amount leaves the amount row's visibility unchanged.
                    if (orderItems.get(position).getOrderItemAmountActual() != null) {
                        holder.rlAmount.setVisibility(View.VISIBLE);
                        holder.tvAmount.setText("\u20b9" + orderItems.get(position).getOrderItemAmountActual());
                    }
                } else {
                    holder.rlDiscount.setVisibility(View.GONE);
                    holder.rlAmount.setVisibility(View.GONE);
                }
            }
            // The net total is amount minus discount with two decimals, so "500" and "75" give
            // ₹425.00. With a zero discount, the raw amount text is shown instead. If either value
            // is null, the total row is not touched.
            if (orderItems.get(position).getOrderItemAmountActual() != null && orderItems.get(position).getOrderItemDiscountActual() != null) {
                if (!orderItems.get(position).getOrderItemDiscountActual().equals("0") && !orderItems.get(position).getOrderItemDiscountActual().equals("0.0")) {
                    holder.rlTotalAmount.setVisibility(View.VISIBLE);
                    double finalAmount;

                    finalAmount = Double.parseDouble(orderItems.get(position).getOrderItemAmountActual()) - Double.parseDouble(orderItems.get(position).getOrderItemDiscountActual());
                    holder.tvTotalAmount.setText("\u20b9" + String.format("%.2f", finalAmount));
                } else {
                    holder.rlDiscount.setVisibility(View.GONE);
                    holder.rlAmount.setVisibility(View.GONE);
                    holder.rlTotalAmount.setVisibility(View.VISIBLE);
                    if (orderItems.get(position).getOrderItemAmountActual() != null) {
                        holder.tvTotalAmount.setText("\u20b9" + orderItems.get(position).getOrderItemAmountActual());
                    }
                }

            }


            // getStatus must be non-null; only "Re-Attempt", in any case, shows the status label.
            if (orderItems.get(position).getStatus().equalsIgnoreCase("Re-Attempt")) {
                holder.tvOrderStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrderStatus.setVisibility(View.GONE);
            }
            // The labels are set from string resources on every bind, so they follow the context's
            // current resource configuration.
            holder.tvLabelPriceDetails.setText(context.getResources().getString(R.string.pricedetails));
            holder.tvLabelAmount.setText(context.getResources().getString(R.string.amount));
            holder.tvLabelDiscount.setText(context.getResources().getString(R.string.discount));
            holder.tvLabelTotalAount.setText(context.getResources().getString(R.string.totalamount));


        }
    }

    @Override
    public int getItemCount() {
        return orderItems != null ? orderItems.size() : 0;
    }

    // MyViewHolder create
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName;
        TextView tvOrderId;
        TextView tvDateTime;
        TextView tvQuantity;
        TextView tvAmount;
        TextView tvDiscount;
        TextView tvTotalAmount;
        TextView tvLabelPriceDetails;
        TextView tvLabelDiscount;
        TextView tvLabelAmount;
        TextView tvLabelTotalAount;
        TextView tvOrderStatus;
        RelativeLayout rlAmount;
        RelativeLayout rlDiscount;
        RelativeLayout rlTotalAmount;
        ImageView ivProductImage;
        LinearLayout llPriceDetails;
        TextView tvTotalPrice;
        TextView tvTotalDiscount;
        TextView tvGrandPriceTotal;


        MyViewHolder(View view) {
            super(view);

            tvProductName = view.findViewById(R.id.tv_ordered_product_name);
            tvOrderId = view.findViewById(R.id.tv_order_id);
            tvOrderStatus = view.findViewById(R.id.tv_order_status);
            tvDateTime = view.findViewById(R.id.tv_ordered_date_time);
            tvQuantity = view.findViewById(R.id.tv_ordered_quantity);
            tvAmount = view.findViewById(R.id.tv_ordered_amount);
            tvDiscount = view.findViewById(R.id.tv_ordered_discount_amount);
            tvTotalAmount = view.findViewById(R.id.tv_ordered_total_amount);
            rlAmount = view.findViewById(R.id.rl_amount);
            rlDiscount = view.findViewById(R.id.rl_discount);
            ivProductImage = view.findViewById(R.id.iv_order_img);
            rlTotalAmount = view.findViewById(R.id.rl_total_amount);
            llPriceDetails = view.findViewById(R.id.ll_price_details);
            tvTotalPrice = view.findViewById(R.id.tv_amount);
            tvTotalDiscount = view.findViewById(R.id.tv_discount_amount);
            tvGrandPriceTotal = view.findViewById(R.id.tv_total_amount);
            tvLabelPriceDetails = view.findViewById(R.id.tv_price_details);
            tvLabelAmount = view.findViewById(R.id.tv_label_amount);
            tvLabelDiscount = view.findViewById(R.id.tv_label_discount);
            tvLabelTotalAount = view.findViewById(R.id.tv_label_total_amount);
        }
    }

    /**
     * Returning the position makes each row its own view type, so holders are never shared between
     * positions and a new one is created for each position. onCreateViewHolder does not read
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies a slot in the list and not a particular order
        // item.
        return position;
    }
}
