/*
 * Lists brands in a RecyclerView, each with a Picasso-loaded logo and two name lines whose order
 * follows the language preference. The full list given to the constructor is kept for a
 * CustomFilter that is created on first use. That filter replaces brandsList with the matches,
 * then calls validateDataSetChanged or inValidateDataSetChanged so the callback learns the count,
 * or that nothing matched. getSections builds a fast-scroll index and records each letter's first
 * position, which getPositionForSection reads later. A tap reports the id of the brand at the
 * row's current position.
 */
package com.elberen.lit.module.mainpage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.presenters.interfaces.BrandsSearchStatus;
import com.elberen.lit.pojoModels.TopBrands;
import com.elberen.lit.utility.SessionManagement;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> implements SectionIndexer, Filterable {
    /**
     * The list currently shown. CustomFilter replaces it with each filter result, so every index
     * here refers to the visible rows.
     */
    List<TopBrands> brandsList;
    private Context context;
    private CustomFilter filter;
    /**
     * Holds the same reference the constructor gave brandsList and is never reassigned, so the
     * filter always searches the unfiltered brands.
     */
    private ArrayList<TopBrands> filterList;
    private BrandsSearchStatus callback;
    /**
     * Adapter position of the first brand under each section, in step with the array getSections
     * returns.
     */
    private ArrayList<Integer> mSectionPositions;

    public BrandAdapter(Context context, ArrayList<TopBrands> brandsList, BrandsSearchStatus callback) {
        this.context = context;
        this.brandsList = brandsList;
        this.filterList = brandsList;
        this.callback = callback;
    }


    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the positions recorded by the latest getSections call, so that call must come
        // first.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public Object[] getSections() {
        // Walks the shown list in order and keeps each first letter not seen before, together with
        // its position. For example, English names Apple, avon and Bata give sections A and B at
        // positions 0 and 2.
        List<String> sections = new ArrayList<>(10);
        mSectionPositions = new ArrayList<>(10);


        // Only the English initial is upper-cased; the getNameMl initial is kept as it is, so
        // letters that differ only in case form separate sections in that mode.
        final int size = brandsList.size();
        for (int i = 0; i < size; i++) {
            String section;

                if(!SessionManagement.getPreferenceString(context, "en").equals("en"))
                {
                    section = String.valueOf(brandsList.get(i).getNameMl().charAt(0));

                }
                else {
                    section = String.valueOf(brandsList.get(i).getName().charAt(0)).toUpperCase();
                }
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            } else {
                Log.d("sfdfddfdf", "ssfff");
            }
        }
        return sections.toArray(new String[0]);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picasso loads the placeholder when the image URL is null or empty; otherwise it loads
        // the URL and shows the placeholder until the image arrives.
        TopBrands brand = brandsList.get(position);
        if (brand != null) {
            if (brand.getImageUrl() != null) {
                if (brand.getImageUrl().isEmpty()) {
                    Picasso.get()
                            .load(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder).into(holder.ivBrandImage);
                } else {
                    Picasso.get()
                            .load(brand.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(holder.ivBrandImage);
                }

            } else {
                Picasso.get()
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder).into(holder.ivBrandImage);
            }

            // When the preference stored under "en" equals "en", the first line shows getName and
            // the second getNameMl; any other value swaps them.
            if(!SessionManagement.getPreferenceString(context, "en").equals("en"))
            {
                holder.tvBrandName1.setText(brand.getNameMl());
                holder.tvBrandName2.setText(brand.getName());

            }
            else {
                holder.tvBrandName2.setText(brand.getNameMl());
                holder.tvBrandName1.setText(brand.getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return brandsList != null ? brandsList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter(context, filterList, this);
        }
        return filter;
    }

    /**
     * Called by CustomFilter after a non-empty result, with the new count and whether the query
     * was non-empty.
     */
    void validateDataSetChanged(boolean filtered) {
        callback.BrandsFound(brandsList.size(), filtered);
    }

    void inValidateDataSetChanged() {
        callback.noBrands();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBrandName1;
        TextView tvBrandName2;
        ImageView ivBrandImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBrandName1 = itemView.findViewById(R.id.tv_brand_name1);
            tvBrandName2 = itemView.findViewById(R.id.tv_brand_name2);
            ivBrandImage = itemView.findViewById(R.id.iv_brand_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition indexes the current, possibly filtered, list, so the id
                    // matches the tapped row; a tap while the position is NO_POSITION is ignored.
                    if (callback != null && brandsList != null && brandsList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.brandClick(view, brandsList.get(getAdapterPosition()).getId());
                    }

                }
            });
        }
    }

}
