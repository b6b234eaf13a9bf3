/*
 * Lists the item records of one order inside the expanded card of ConfirmOrderAdapter, one row per
 * record. Each bind fills its row from the record at that position: prefix id, product name in the
 * chosen language, image, quantity, price lines, date and time, a re-attempt badge, and a divider
 * hidden on the last row. The price lines are set from the record's amount and discount strings in
 * two passes, and the second pass sets the total. The list passed in drives both the row count and
 * every bind.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConfirmOrderItemAdapter extends RecyclerView.Adapter<ConfirmOrderItemAdapter.MyViewHolder> {

    /**
     * The caller's list, held as given; null gives zero rows.
     */
    private ArrayList<CurrentOrders> currentItems;
    private Context context;


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName,tvOrderId,tvDateTime,tvQuantity,tvAmount,tvDiscount,tvTotalAmount,tvOrderStatus;
        LinearLayout llAmount,llDiscount,llTotalAmount;
        ImageView ivProductImage;
        View underLine;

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
            ivProductImage = view.findViewById(R.id.iv_product_img);
            llAmount = view.findViewById(R.id.ll_amount);
            llDiscount = view.findViewById(R.id.ll_discount);
            llTotalAmount = view.findViewById(R.id.ll_total_amount);
            underLine = view.findViewById(R.id.under_line);
        }
    }

    // Pass in the order items into the constructor
    ConfirmOrderItemAdapter(Context context, ArrayList<CurrentOrders> itemList) {
        this.context=context;
        currentItems=itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row view to the RecyclerView.
        View contactView = inflater.inflate(R.layout.confirm_order_item_elements, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Guards against a null or empty list and a null record; a null record leaves the row's
        // views as they already were.
        if (currentItems != null && currentItems.size() > 0) {
            if (currentItems.get(position) != null) {
             holder.tvOrderId.setText(currentItems.get(position).getPrefixId());
                // The English name is shown only when the string read through SessionManagement
                // with "en" equals "en"; any other value uses getName_ml.
                String lan = SessionManagement.getPreferenceString(context, "en");
                if (lan.equals("en")) {
                    holder.tvProductName.setText(currentItems.get(position).getListing().getListProducts().getName());
                }else {
                    holder.tvProductName.setText(currentItems.get(position).getListing().getListProducts().getName_ml());
                }
                // A null or empty image1 loads the placeholder drawable. Otherwise Picasso loads
                // the URL and shows the placeholder until the image arrives.
                if (currentItems.get(position).getListing().getListProducts().getImage1() != null) {
                 if (currentItems.get(position).getListing().getListProducts().getImage1().isEmpty()) {
                     Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
                 } else {
                     Picasso.get().load(currentItems.get(position).getListing().getListProducts().getImage1()).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
                 }
                } else {
                    Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
                }
                holder.tvQuantity.setText("Qty : "+currentItems.get(position).getQuantity());
                // First pass, only for a non-null discount: a value other than "0" or "0.0" shows
                // the discount line, and also the amount line when the amount is non-null. A zero
                // discount hides both lines.
                if (currentItems.get(position).getOrderItemDiscountActual() != null) {
                    if (!currentItems.get(position).getOrderItemDiscountActual().equals("0") && !currentItems.get(position).getOrderItemDiscountActual().equals("0.0")) {
                        holder.llDiscount.setVisibility(View.VISIBLE);
                        holder.tvDiscount.setText("\u20b9" + currentItems.get(position).getOrderItemDiscountActual());
                        if (currentItems.get(position).getOrderItemAmountActual() != null) {
                            holder.llAmount.setVisibility(View.VISIBLE);
                            holder.tvAmount.setText("\u20b9" + currentItems.get(position).getOrderItemAmountActual());
                        }
                    } else {
                        holder.llAmount.setVisibility(View.GONE);
                        holder.llDiscount.setVisibility(View.GONE);
                    }
                }
                // Second pass, only when both strings are non-null. A zero discount shows the raw
                // amount as the total; otherwise the total is amount minus discount, so "120" and
                // "20" give "₹100.00". If either string is null, neither pass touches the total
                // line.
                if (currentItems.get(position).getOrderItemAmountActual() != null && currentItems.get(position).getOrderItemDiscountActual() != null) {
                    if (currentItems.get(position).getOrderItemDiscountActual().equals("0") || currentItems.get(position).getOrderItemDiscountActual().equals("0.0")) {
                        holder.llDiscount.setVisibility(View.GONE);
                        holder.llAmount.setVisibility(View.GONE);
                        holder.llTotalAmount.setVisibility(View.VISIBLE);
                        if (currentItems.get(position).getOrderItemAmountActual() != null) {
                            holder.tvTotalAmount.setText("\u20b9" + currentItems.get(position).getOrderItemAmountActual());
                        }
                    } else {
                        holder.llTotalAmount.setVisibility(View.VISIBLE);
                        double total = Double.parseDouble(currentItems.get(position).getOrderItemAmountActual()) - Double.parseDouble(currentItems.get(position).getOrderItemDiscountActual());
                        holder.tvTotalAmount.setText("\u20b9" + String.format("%.2f", total));
                    }
                }
                String time = Utils.getTimeFromTimestamp(currentItems.get(position).getCreatedAt());
                String date = Utils.getdateform(currentItems.get(position).getCreatedAt());
                // Whitespace is removed from the time, so "9:05 PM" becomes "9:05PM"; an empty
                // time makes the text start with ", ".
                if (!time.isEmpty()) {
                    time = time.replaceAll("\\s+", "");
                }
                holder.tvDateTime.setText(time + ", " + date);
                // getStatus must not be null here; only "Re-Attempt", in any letter case, shows
                // the status badge.
                if (currentItems.get(position).getStatus().equalsIgnoreCase("Re-Attempt")) {
                    holder.tvOrderStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.tvOrderStatus.setVisibility(View.GONE);
                }
                // The divider under a row is hidden only for the last record, so with 4 records
                // only position 3 has none.
                if (position == currentItems.size() - 1) {
                    holder.underLine.setVisibility(View.GONE);
                } else {
                    holder.underLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Zero when the list is null, which also keeps binds from running.
        return currentItems!=null?currentItems.size():0;
    }


    /**
     * Ids equal positions; RecyclerView uses them only when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
