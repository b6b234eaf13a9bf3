/*
 * Binds a flat list of current order records to rows that show the prefix id, date and time,
 * product name in the chosen language, product image, quantity, item amount, and a status label
 * with its colour. Each bind reads the record at its position directly, with no null checks on the
 * record, its listing, its product or its status. The list is held as given, and its size is the
 * row count.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.presenters.interfaces.MyOrdersPresenter;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CurrentOrderAdapter extends RecyclerView.Adapter<CurrentOrderAdapter.MyViewHolder> {

    private String TAG = "CurrentOrderAdapter";
    private ArrayList<CurrentOrders> orderList;
    private Context context;
    MyOrdersPresenter myordersp;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvProductName,tvDateTime,tvOrderId,tvQuantity,tvTotalAmount,tvStatus;
        ImageView ivProduct;

        MyViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tv_product_name);
            tvDateTime = view.findViewById(R.id.tv_date_time);
            tvOrderId = view.findViewById(R.id.tv_order_item_id);
            tvQuantity = view.findViewById(R.id.tv_quantity);
            tvTotalAmount = view.findViewById(R.id.tv_total_amount);
            tvStatus = view.findViewById(R.id.tv_status);
            ivProduct = view.findViewById(R.id.iv_product_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    // Pass in the order list into the constructor
    public CurrentOrderAdapter(Context context, ArrayList<CurrentOrders> List){
        // The list is held, not copied; a null list gives zero rows.
        orderList=List;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView = inflater.inflate(R.layout.current_order_items, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Time and date both come from createdAt. Whitespace is stripped from the time, so "9:05
        // PM" shows as " 9:05PM, " followed by the date.
        String time = Utils.getTimeFromTimestamp(orderList.get(position).getCreatedAt());
        String date = Utils.getdateform(orderList.get(position).getCreatedAt());
        holder.tvOrderId.setText(" "+orderList.get(position).getPrefixId());
        if (!time.isEmpty()) {
            time = time.replaceAll("\\s+","");
        }
        holder.tvDateTime.setText(" "+time+", "+date);
        // The English name is shown only when the string read through SessionManagement with "en"
        // equals "en"; otherwise getName_ml is used.
        String lan = SessionManagement.getPreferenceString(context, "en");
        if (lan.equals("en")) {
            holder.tvProductName.setText(orderList.get(position).getListing().getListProducts().getName());
        }else {
            holder.tvProductName.setText(orderList.get(position).getListing().getListProducts().getName_ml());
        }
        // A null or empty image1 loads the placeholder drawable; otherwise the URL loads with the
        // placeholder shown until it arrives.
        if (orderList.get(position).getListing().getListProducts().getImage1()!=null){
            if (orderList.get(position).getListing().getListProducts().getImage1().isEmpty()){
                Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProduct);
            }
            else {
                Picasso.get().load(orderList.get(position).getListing().getListProducts().getImage1()).placeholder(R.drawable.placeholder).into(holder.ivProduct);
            }
        }else{
            Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProduct);
        }
        holder.tvQuantity.setText(" "+orderList.get(position).getQuantity());
        // The amount is shown as received, with no number formatting, so "250.5" reads "₹250.5".
        holder.tvTotalAmount.setText("\u20b9"+orderList.get(position).getOrderItemAmountActual());
        // Statuses are compared ignoring case. "Confirmed" and "Ready To Ship" both read "Order
        // confirmed". A status matching none of these branches shows no text, in black, as a new
        // row does, and not what a recycled view showed for its previous row.
        if (orderList.get(position).getStatus().equalsIgnoreCase("Confirmed") ||
                orderList.get(position).getStatus().equalsIgnoreCase("Ready To Ship")) {
            holder.tvStatus.setText("Order confirmed");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else if (orderList.get(position).getStatus().equalsIgnoreCase("Out for Delivery")) {
            // Green marks "Out for Delivery" and "Invoiced", which reads "Arriving Today"; red
            // marks "Re-Attempt", shown as "Reattempt", and "Cancelled".
            holder.tvStatus.setText("Out For Delivery");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
        }else if (orderList.get(position).getStatus().equalsIgnoreCase("Re-Attempt")) {
            holder.tvStatus.setText("Reattempt");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (orderList.get(position).getStatus().equalsIgnoreCase("Cancelled")) {
            holder.tvStatus.setText("Cancelled");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (orderList.get(position).getStatus().equalsIgnoreCase("Invoiced")) {
            holder.tvStatus.setText("Arriving Today");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            holder.tvStatus.setText("");
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }


    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Zero rows for a null list, so binds never index into null.
        return orderList!=null?orderList.size():0;
    }


    /**
     * Callback whose one method takes five strings: id, prefix id, product name, discount and
     * status.
     */
    public interface OnActionCompleted {
        void OnClick(String id, String prefixId, String productName, String discount, String status);
    }
}
