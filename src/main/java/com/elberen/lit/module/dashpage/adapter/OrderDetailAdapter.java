/*
 * Shows the items of one order as rows: product name, item id and quantity, plus the gross amount,
 * discount and net total in rupees when the item carries a nonzero discount. onCreateViewHolder
 * inflates a row, and MyViewHolder caches its views. onBindViewHolder fills those views from the
 * OrderItem at a position and toggles a Returned label and a delivered badge from the item's
 * status.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.OrderItem;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.MyViewHolder> {

    private final Context context;
    /**
     * getItemCount treats a null list as empty, so onBindViewHolder is only called for positions
     * below the list's size.
     */
    private List<OrderItem> orderItems;
    private String TAG = "OrderDetailAdapter";

    /**
     * Stores the given list as is, with no copy, under orderItems.
     */
    public OrderDetailAdapter(Context context, List<OrderItem> purchaseHistoryList) {
        this.context = context;
        this.orderItems = purchaseHistoryList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_detail, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailAdapter.MyViewHolder holder, final int position) {
        holder.tvProductName.setText(orderItems.get(position).getProductName());
        holder.tvOrderId.setText(orderItems.get(position).getPrefixId());
        holder.tvQuantity.setText(orderItems.get(position).getQuantity());
        // A discount counts as present only when it is non-null and not exactly "0" or "0.0". A
        // value such as "0.00" still counts and shows the discount rows.
        if (orderItems.get(position).getOrderItemDiscountActual() != null) {
            if (!orderItems.get(position).getOrderItemDiscountActual().equals("0") && !orderItems.get(position).getOrderItemDiscountActual().equals("0.0")) {
                holder.rlDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("\u20b9" + orderItems.get(position).getOrderItemDiscountActual());
                // With a discount present, the gross amount row shows only when the amount is
                // non-null.
                if (orderItems.get(position).getOrderItemAmountActual() != null) {
                    holder.rlAmount.setVisibility(View.VISIBLE);
                    holder.tvAmount.setText("\u20b9" + orderItems.get(position).getOrderItemAmountActual());
                } else {
                    holder.rlAmount.setVisibility(View.GONE);
                }
            } else {
                holder.rlDiscount.setVisibility(View.GONE);
                holder.rlAmount.setVisibility(View.GONE);
            }
        } else {
            holder.rlDiscount.setVisibility(View.GONE);
            holder.rlAmount.setVisibility(View.GONE);
        }
        // The net total needs both amount and discount. If either is null, the total row shows no
        // figure, as a new row does, and not one a recycled holder kept from another item.
        if (orderItems.get(position).getOrderItemAmountActual() != null) {
            if (orderItems.get(position).getOrderItemAmountActual() != null && orderItems.get(position).getOrderItemDiscountActual() != null) {
                if (!orderItems.get(position).getOrderItemDiscountActual().equals("0") && !orderItems.get(position).getOrderItemDiscountActual().equals("0.0")) {
                    holder.rlTotalAmount.setVisibility(View.VISIBLE);
                    double finalAmount;

                    // Net is amount minus discount, both parsed as doubles and printed with two
                    // decimals in the default locale. For example, "250" and "30.5" give ₹219.50.
                    // Text that is not a number throws NumberFormatException.
                    finalAmount = Double.parseDouble(orderItems.get(position).getOrderItemAmountActual()) - Double.parseDouble(orderItems.get(position).getOrderItemDiscountActual());
                    holder.tvTotalAmount.setText("\u20b9" + String.format("%.2f", finalAmount));
                } else {
                    // With no discount, only the total row is shown, holding the amount text
                    // unchanged: "250" shows as ₹250.
                    holder.rlDiscount.setVisibility(View.GONE);
                    holder.rlAmount.setVisibility(View.GONE);
                    holder.rlTotalAmount.setVisibility(View.VISIBLE);
                    if (orderItems.get(position).getOrderItemAmountActual() != null) {
                        holder.tvTotalAmount.setText("\u20b9" + orderItems.get(position).getOrderItemAmountActual());
                    }
                }
            } else {
                holder.tvTotalAmount.setText("");
            }
        } else {
            holder.tvTotalAmount.setText("");
        }
        // getStatus must be non-null. The match ignores case, so "returned" also shows the label.
        if (orderItems.get(position).getStatus().equalsIgnoreCase("Returned")) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // Only an "Order Fulfilled" status, in any case, shows the delivered badge; any other
        // status hides it.
        if (orderItems.get(position).getStatus().equalsIgnoreCase("Order Fulfilled")) {
            holder.tvDeliveredBadge.setVisibility(View.VISIBLE);
        } else {
            holder.tvDeliveredBadge.setVisibility(View.GONE);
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
        TextView tvQuantity;
        TextView tvDateTime;
        TextView tvStatus;
        TextView tvAmount;
        TextView tvDiscount;
        TextView tvTotalAmount;
        TextView tvDeliveredBadge;
        RelativeLayout rlAmount;
        RelativeLayout rlDiscount;
        RelativeLayout rlTotalAmount;


        MyViewHolder(View view) {
            super(view);

            tvProductName = view.findViewById(R.id.tv_product_name);
            tvOrderId = view.findViewById(R.id.tv_order_item_id);
            tvQuantity = view.findViewById(R.id.tv_quantity);
            tvStatus = view.findViewById(R.id.tv_order_status);
            tvDateTime = view.findViewById(R.id.tv_history_date_time);
            rlAmount = view.findViewById(R.id.rl_amount);
            rlDiscount = view.findViewById(R.id.rl_discount);
            rlTotalAmount = view.findViewById(R.id.rl_total_amount);
            tvAmount = view.findViewById(R.id.tv_ordered_amount);
            tvDiscount = view.findViewById(R.id.tv_ordered_discount_amount);
            tvTotalAmount = view.findViewById(R.id.tv_ordered_total_amount);
            tvDeliveredBadge = view.findViewById(R.id.tv_delivered_badge);

        }
    }
}
