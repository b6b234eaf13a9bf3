/*
 * Shows out-of-stock cart entries in a RecyclerView. Each row shows the product name in the
 * language stored under the "en" preference and the quantity held in the cart.
 */
package com.elberen.lit.module.cartpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.OutOfStock;
import com.elberen.lit.utility.SessionManagement;

import java.util.ArrayList;

public class OOSAdapter extends RecyclerView.Adapter<OOSAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<OutOfStock> outOfStockArrayList;

    public OOSAdapter(Context context, ArrayList<OutOfStock> outOfStockArrayList) {
        this.context = context;
        this.outOfStockArrayList = outOfStockArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_oos,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final OutOfStock outOfStock = outOfStockArrayList.get(position);
        String en = SessionManagement.getPreferenceString(context, "en");
        // Only "en" and "ml" set the name, and any other preference value leaves the name text as
        // it was. A recycled holder can then show the previous row's name.
        if (en.equals("en") ) {
            holder.productNameOOS.setText(outOfStock.getProduct_name());
        } else if ((en.equals("ml"))) {
            holder.productNameOOS.setText(outOfStock.getProduct_name_ml());
        }

        // Puts the quantity after a fixed English label, so a cart quantity of 2 shows as "QTY 2"
        // whatever the language setting.
        holder.productQtyOOS.setText("QTY " + outOfStock.getCart_quantity());
    }

    @Override
    public int getItemCount() {
        return outOfStockArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView productNameOOS,productQtyOOS;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            productNameOOS = itemView.findViewById(R.id.productNameOOS);
            productQtyOOS = itemView.findViewById(R.id.productQtyOOS);
        }
    }
}
