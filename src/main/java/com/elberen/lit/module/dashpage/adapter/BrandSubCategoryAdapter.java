/*
 * Binds a list of BrandSubCategory items into RecyclerView rows, each showing a name chosen by the
 * stored language preference and an image loaded with Picasso. A tap records the sub-category id
 * and its 1-based row position on a ViewTracker made once per adapter, calls its stopTracking,
 * then hands the id to the BrandClick callback. The list is kept by reference, not copied, so
 * changes the caller makes appear only after the adapter is notified.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.presenters.interfaces.BrandClick;
import com.elberen.lit.pojoModels.BrandSubCategory;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrandSubCategoryAdapter extends RecyclerView.Adapter<BrandSubCategoryAdapter.ViewHolder> {
    private String TAG = "SubCategoryAdapter";
    private ArrayList<BrandSubCategory> subCategories;
    private Context context;
    private BrandClick callBack;

    // Constants for Impression Tracking

    private ViewTracker verticalClickTracker;
    /**
     * Event name passed to the click ViewTracker when the adapter is built.
     */
    public static final String VERTICAL_CLICK = "vertical_click";


    public BrandSubCategoryAdapter(Context context, ArrayList<BrandSubCategory> categories, BrandClick brandClick) {
        this.subCategories = categories;
        this.callBack = brandClick;
        this.context = context;
        verticalClickTracker = new ViewTracker(VERTICAL_CLICK);
    }

    @NonNull
    @Override
    public BrandSubCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subcategory, parent, false);
        return new BrandSubCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandSubCategoryAdapter.ViewHolder holder, int position) {
        BrandSubCategory category = subCategories.get(position);
        // Any preference value other than "en" shows getNameMl; only "en" shows getName.
        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
            holder.tv_subcategory.setText(category.getNameMl());
        } else {
            holder.tv_subcategory.setText( category.getName());
        }

        // An empty image string loads the placeholder drawable itself, so a recycled row shows the
        // placeholder rather than an earlier row's image.
        if (category.getImage().isEmpty()) {
            Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.img_subcategory);
        } else {
            Picasso.get().load(category.getImage()).placeholder(R.drawable.placeholder).into(holder.img_subcategory);


        }
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView tv_subcategory;
        private ImageView img_subcategory;

        /**
         * The listener is attached once per holder, and the position is read at tap time through
         * getAdapterPosition, so it stays correct after rows move.
         */
        ViewHolder(View view) {
            super(view);
            tv_subcategory = view.findViewById(R.id.tv_subcategory);
            img_subcategory = view.findViewById(R.id.img_subcategory);
            view.setOnClickListener(v -> {
                // Taps are ignored when no callback is set, the list is null or empty, or the row
                // has no position (while it is removed or rebound).
                if ((callBack != null) && (subCategories != null) && (subCategories.size() > 0) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                    Log.d("Tess",String.valueOf(subCategories.get(getAdapterPosition()).getId()));
                    verticalClickTracker.setSubCategoryId(String.valueOf(subCategories.get(getAdapterPosition()).getId()));
                    // The position is 1-based: a tap on adapter position 2 is recorded as "3".
                    // Both tracker fields are set before stopTracking, and the callback runs after
                    // tracking.
                    verticalClickTracker.setCurrentPosition(String.valueOf(getAdapterPosition() + 1));
                    verticalClickTracker.stopTracking();
                    callBack.brandClick(v, subCategories.get(getAdapterPosition()).getId());
                }
            });
        }


    }
}
