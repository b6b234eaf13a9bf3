package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.dashpage.presenters.interfaces.MyOrdersPresenter;
import com.elberen.lit.module.dashpage.presenters.interfaces.PastOrderClick;
import com.elberen.lit.pojoModels.PastOrder;
import com.elberen.lit.utility.Utils;

import java.util.ArrayList;

/**
 * Binds each PastOrder to a past_order_items row. Tapping a row hands its adapter position and the
 * whole list to the PastOrderClick callback; the row's data is not read here.
 */
public class PastOrderAdapter extends RecyclerView.Adapter<PastOrderAdapter.MyViewHolder> {

    private String TAG = "CurrentOrderAdapter";
    private Context context;
    private ArrayList<PastOrder> pastOrderList;
    MyOrdersPresenter myordersp;

    private PastOrderClick callback;

    public interface OnActionCompleted {
        void OnClick(String Listingid,String img,String Productid,String Productsellid,String productpos);
    }

    public PastOrderAdapter(Context c, ArrayList<PastOrder> pastOrderList, PastOrderClick mycallback) {
        this.pastOrderList = pastOrderList;
        context = c;
        callback = mycallback;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.past_order_items, parent, false);
        return new MyViewHolder(itemView);
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tvInvoiceNumber.setText("Invoice number - "+pastOrderList.get(position).getInvoiceNumber());
        String formattedDate = Utils.getdateform(pastOrderList.get(position).getInvoiceDate());
        holder.tvInvoiceDate.setText("Invoice Date : "+formattedDate);
        holder.tvInvoiceAmount.setText("Total Amount : \u20B9"+pastOrderList.get(position).getTotalAmount());

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return (pastOrderList !=null)  ? pastOrderList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvInvoiceNumber,tvInvoiceDate,tvInvoiceAmount;

        MyViewHolder(View view) {
            super(view);
            tvInvoiceNumber = view.findViewById(R.id.tv_invoice_number);
            tvInvoiceDate = view.findViewById(R.id.tv_invoice_date);
            tvInvoiceAmount = view.findViewById(R.id.tv_invoice_amount);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(callback != null){
                // Taps are dropped when no callback was given, the list is null or empty, or the row
                // has no position (while it is removed or rebound), so the callback always receives
                // a non-empty list and a row of it.
                if(pastOrderList != null && pastOrderList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION){
                    callback.pastOrderClick(getAdapterPosition(), pastOrderList);
                }
            }
        }
    }
}
