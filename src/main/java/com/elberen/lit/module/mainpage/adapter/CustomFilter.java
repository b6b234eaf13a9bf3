package com.elberen.lit.module.mainpage.adapter;

import android.content.Context;
import android.widget.Filter;

import com.elberen.lit.pojoModels.TopBrands;

import java.util.ArrayList;

/**
 * Filters brands by case-insensitive prefix on either the localized or the English name. It always
 * searches the full list given at creation.
 */
public class CustomFilter extends Filter {
    private BrandAdapter adapter;
    // filter list
    private ArrayList<TopBrands> filterList;
    private Context context;

    public CustomFilter(Context context, ArrayList<TopBrands> filterList, BrandAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
        this.context = context;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query returns the whole list.
        if (constraint != null && constraint.length() > 0) {
            // constraint is not null and its length is greater than 0

            // change to upper
            constraint = constraint.toString().toUpperCase();

            // store our filtered list
            ArrayList<TopBrands> filteredBrands = new ArrayList<>();

            // loop through filter list
            for (int i = 0; i < filterList.size(); i++) {
                // Both names must be non-null. Uppercasing uses the default locale.
                String nameInLanguage = filterList.get(i).getNameMl().toUpperCase();
                String nameInEng = filterList.get(i).getName().toUpperCase();

                // match by prefix in either language
                if (nameInLanguage.startsWith(constraint.toString().toUpperCase()) || nameInEng.startsWith(constraint.toString().toUpperCase())) {
                    // add to filtered list
                    filteredBrands.add(filterList.get(i));
                }
            }

            results.count = filteredBrands.size();
            results.values = filteredBrands;
        } else {
            // constraint is null or its length is 0

            results.count = filterList.size();
            results.values = filterList;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // set adapter
        if (adapter != null) {
            // Replaces the list the adapter shows. performFiltering always stores an ArrayList, so
            // the cast holds.
            adapter.brandsList = (ArrayList<TopBrands>) results.values;
            // refresh
            if (adapter.brandsList != null) {
                // A non-empty result reports its count and whether it came from a non-empty query
                // (read from this result's own query, as a later query may already be filtering).
                // An empty one reports noBrands. Both then redraw the list.
                if (adapter.brandsList.size() > 0) {
                    adapter.validateDataSetChanged(constraint != null && constraint.length() > 0);
                    adapter.notifyDataSetChanged();

                } else {
                    adapter.inValidateDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }
}
