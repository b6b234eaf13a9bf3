/*
 * Shows one expandable card per order, from orders already grouped by order id into a map of id to
 * that order's item records. Row n is bound by walking the map's entry set to its n-th entry, so
 * row order is the map's iteration order, and it must not change between a bind and a later click.
 * Each row fills its header from its group and hands the same list to a ConfirmOrderItemAdapter in
 * a nested vertical list. Tapping the strip or the arrow toggles the item card and fills the
 * amount and discount lines from the group. One list, currentOrdersItems, is shared by all rows as
 * scratch space and is cleared and refilled on every bind and every expand.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.MyViewHolder> {

    /**
     * Scratch copy of whichever group was last bound or expanded; clear() before each refill keeps
     * index j in step with the group's own list.
     */
    private ArrayList<CurrentOrders> currentOrdersItems = new ArrayList<>();
    /**
     * Held as passed in, not copied, so later changes to the caller's map change what rows show
     * once the adapter is notified.
     */
    private Map<String, List<CurrentOrders>> groupedMap;
    /**
     * Set in the constructor before any holder exists, because each holder reads it when it builds
     * its layout manager.
     */
    Context context;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvorderId,tvOrderDateTime,tvOrderItemCount,tvOrderAmount,tvOrderDiscount,tvOrderTotalAmount;
        RecyclerView rvOrderItems;
        LinearLayout llAmount,llDiscount;
        LinearLayout llShowAndHide,llTotalAmount;
        CardView cardOrderItems;
        ImageButton ibExpandOrShrink;


        MyViewHolder(View view) {
            super(view);
            tvorderId = view.findViewById(R.id.tv_order_id);
            rvOrderItems = view.findViewById(R.id.rv_order_item);
            tvOrderDateTime = view.findViewById(R.id.tv_order_time_date);
            tvOrderItemCount = view.findViewById(R.id.tv_total_order_item_count);
            tvOrderAmount = view.findViewById(R.id.tv_order_amount);
            tvOrderDiscount = view.findViewById(R.id.tv_order_discount);
            llAmount = view.findViewById(R.id.ll_order_amount);
            llDiscount = view.findViewById(R.id.ll_order_discount);
            llTotalAmount = view.findViewById(R.id.ll_order_total_amount);
            tvOrderTotalAmount = view.findViewById(R.id.tv_order_total_amount);
            ibExpandOrShrink = view.findViewById(R.id.ib_expand_or_shrink);
            llShowAndHide = view.findViewById(R.id.ll_show_and_hide);
            cardOrderItems = view.findViewById(R.id.card_order_items);
            // The holder is a non-static inner class, so it can use the adapter's context; each
            // holder gets its own vertical layout manager for its nested item list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvOrderItems.setLayoutManager(linearLayoutManager);
        }
    }

    // Pass in the orders grouped by order id into the constructor
    public ConfirmOrderAdapter(Context context, Map<String, List<CurrentOrders>> groupedMap){
        this.context=context;
        this.groupedMap=groupedMap;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row view to the RecyclerView itself.
        View contactView = inflater.inflate(R.layout.confirm_order_items, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // i counts entries in iteration order; when it reaches position, that entry is this row's
        // group and the loop stops. A position at or past the map size binds nothing.
        int i = 0;
        for (Map.Entry<String, List<CurrentOrders>> entry : groupedMap.entrySet()) {
            if (position == i) {

                currentOrdersItems.clear();

                String key = entry.getKey();
                // The order id key is shown after a leading space, and the count is the number of
                // records in the group, so 3 records show " 3".
                holder.tvorderId.setText(" "+key);
                List<CurrentOrders> value = entry.getValue();
                holder.tvOrderItemCount.setText(" "+value.size());
                Log.d("map_value_size", String.valueOf(value.size()));
                // Each pass overwrites the date-time and the total, so the header ends up showing
                // the values of the group's last record.
                for (int j =0; j<value.size();j++){
                    currentOrdersItems.add(value.get(j));
                    String time = Utils.getTimeFromTimestamp(currentOrdersItems.get(j).getCreatedAt());
                    String date = Utils.getdateform(currentOrdersItems.get(j).getCreatedAt());
                    if (!time.isEmpty()) {
                        // Only whitespace is stripped, so a time of "10:30 AM" becomes "10:30AM";
                        // an empty time leaves the text starting with ", ".
                        time = time.replaceAll("\\s+","");
                    }
                    holder.tvOrderDateTime.setText(time+", "+date);
                    // Net total is amount minus discount, both parsed as doubles: "500" and "50.5"
                    // give 449.5, shown as "₹449.50". A string that does not parse throws
                    // NumberFormatException.
                    double total = Double.parseDouble(currentOrdersItems.get(j).getOrder().getTotalOrderAmount())-
                            Double.parseDouble(currentOrdersItems.get(j).getOrder().getTotalOrderDiscount());
                    holder.tvOrderTotalAmount.setText("\u20b9"+String.format("%.2f",total));
                    Log.d("order_id:product_Name",currentOrdersItems.get(j).getOrder().getPrefixId()+" "+currentOrdersItems.get(j).getListing().getListProducts().getName());
                }
                // The cast needs each map value to be an ArrayList; a new nested adapter is built
                // on every bind.
                ConfirmOrderItemAdapter confirmOrderItemAdapter = new ConfirmOrderItemAdapter(context,(ArrayList<CurrentOrders>) value);
                holder.rvOrderItems.setAdapter(confirmOrderItemAdapter);
                confirmOrderItemAdapter.notifyDataSetChanged();
                break;
            }
            i++;
        }

        // position is captured at bind time, so a click finds the same map entry that the bind
        // used.
        holder.llShowAndHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each row opens or closes by its own item card.
                if (holder.cardOrderItems.getVisibility() != View.VISIBLE){
                    // Opening flips the arrow up, shows the card, then finds the group again by
                    // the same walk over the map that the bind uses.
                    holder.ibExpandOrShrink.setImageResource(R.drawable.arrow_top);
                    holder.cardOrderItems.setVisibility(View.VISIBLE);
                    int i=0;
                    for(Map.Entry<String, List<CurrentOrders>> entry : groupedMap.entrySet()) {
                        if (position==i){
                            currentOrdersItems.clear();
                            List<CurrentOrders> value =entry.getValue();
                            Log.d("map_value_size", String.valueOf(value.size()));
                            for (int j=0;j<value.size(); j++){
                                currentOrdersItems.add(value.get(j));
                                holder.tvOrderAmount.setText("\u20b9"+currentOrdersItems.get(j).getOrder().getTotalOrderAmount());
                                // Only the exact strings "0" and "0.0" count as no discount; any
                                // other value, such as "0.00", shows both the amount and discount
                                // lines. The group's last record decides their final visibility
                                // and text.
                                if (!currentOrdersItems.get(j).getOrder().getTotalOrderDiscount().equals("0")&&!currentOrdersItems
                                        .get(j).getOrder().getTotalOrderDiscount().equals("0.0")){
                                    holder.llDiscount.setVisibility(View.VISIBLE);
                                    holder.llAmount.setVisibility(View.VISIBLE);
                                    holder.tvOrderDiscount.setText("\u20b9"+currentOrdersItems.get(j).getOrder().getTotalOrderDiscount());
                                }
                                else {
                                    holder.llDiscount.setVisibility(View.GONE);
                                    holder.llAmount.setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        i++;
                    }

                }
                else {
                    // Closing hides the card and both price lines, so the next open computes them
                    // again.
                    holder.ibExpandOrShrink.setImageResource(R.drawable.arrow_bottom);
                    holder.cardOrderItems.setVisibility(View.GONE);
                    holder.llAmount.setVisibility(View.GONE);
                    holder.llDiscount.setVisibility(View.GONE);
                }

            }
        });

        // Same behaviour as the row-strip listener above.
        holder.ibExpandOrShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.cardOrderItems.getVisibility() != View.VISIBLE){
                    holder.ibExpandOrShrink.setImageResource(R.drawable.arrow_top);
                    holder.cardOrderItems.setVisibility(View.VISIBLE);
                    int i=0;
                    for(Map.Entry<String, List<CurrentOrders>> entry : groupedMap.entrySet()) {
                        if (position==i){
                            currentOrdersItems.clear();
                            List<CurrentOrders> value =entry.getValue();
                            Log.d("map_value_size", String.valueOf(value.size()));
                            for (int j=0;j<value.size(); j++){
                                currentOrdersItems.add(value.get(j));
                                holder.tvOrderAmount.setText("\u20b9"+currentOrdersItems.get(j).getOrder().getTotalOrderAmount());
                                if (!currentOrdersItems.get(j).getOrder().getTotalOrderDiscount().equals("0")&&!currentOrdersItems
                                        .get(j).getOrder().getTotalOrderDiscount().equals("0.0")){
                                    holder.llDiscount.setVisibility(View.VISIBLE);
                                    holder.llAmount.setVisibility(View.VISIBLE);
                                    holder.tvOrderDiscount.setText("\u20b9"+currentOrdersItems.get(j).getOrder().getTotalOrderDiscount());
                                }
                                else {
                                    holder.llDiscount.setVisibility(View.GONE);
                                    holder.llAmount.setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        i++;
                    }

                }
                else {
                    holder.ibExpandOrShrink.setImageResource(R.drawable.arrow_bottom);
                    holder.cardOrderItems.setVisibility(View.GONE);
                    holder.llAmount.setVisibility(View.GONE);
                    holder.llDiscount.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // A null map gives zero rows, so onBindViewHolder is never reached with a null map.
        return groupedMap!=null?groupedMap.size():0;
    }


    /**
     * Ids equal positions; RecyclerView uses them only when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
