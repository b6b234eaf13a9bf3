/*
 * Binds a list of subcategories to rows with a localized title and image, passes taps to the
 * OnActionCompleted callback, and logs impressions and clicks through two ViewTracker instances.
 * Each bind records which position a row view holds and hands that view to a VisibilityTracker.
 * When the tracker reports visible views, handleVisibleViews maps them back to positions and
 * reports each position at most once. The set of reported positions is cleared only when the
 * adapter is detached from its RecyclerView.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.SubCategory;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.elberen.lit.utility.VisibilityTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    public static final String VERTICAL_CLICK = "vertical_click";
    public static final String SUBCATEGORY_IMPRESSION = "sub_category_impression";

    private final VisibilityTracker mVisibilityTracker;
    /**
     * Maps each bound row view to the position it was last bound to. put replaces the entry when a
     * recycled view is rebound, and weak keys let discarded views drop out without being held
     * here.
     */
    private final WeakHashMap<View, Integer> mViewPositionMap = new WeakHashMap<>();

    private OnActionCompleted callback;

    public interface OnActionCompleted
    {
        void OnClick(String SubCatId, String SubCatName);

    }

    private ArrayList<SubCategory> subCategories;
    private ViewTracker subCategoryTracker;
    private ViewTracker verticalClickTracker;

    private Context context;

    /**
     * Positions whose impression has already been reported. handleVisibleViews checks this list,
     * so a row scrolled out and back in is not reported again.
     */
    private ArrayList<Integer> currentVisiblePositions = new ArrayList<>();

    public SubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories, OnActionCompleted callback)
    {
        this.subCategories = subCategories;
        this.context = context;
        this.callback = callback;
        mVisibilityTracker = new VisibilityTracker(context);
        subCategoryTracker = new ViewTracker(SUBCATEGORY_IMPRESSION);
        // Only the visible list from the listener is used and invisible views are ignored, so
        // leaving the screen never removes a position from currentVisiblePositions.
        mVisibilityTracker.setVisibilityTrackerListener((visibleViews, invisibleViews)
                -> handleVisibleViews(visibleViews));

        verticalClickTracker = new ViewTracker(VERTICAL_CLICK);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subcategory, parent, false);
        return new ViewHolder(view);
    }


    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        if (position != RecyclerView.NO_POSITION)
        {
            final SubCategory subCat = subCategories.get(position);

            // Any stored value other than "en" under this key selects the getTitle_ml text.
            // onClick makes the same test, so the name passed to the callback matches what the row
            // shows.
            if (!SessionManagement.getPreferenceString(context, "en").equals("en"))
            {
                viewHolder.tv_subcategory.setText(subCat.getTitle_ml());
            }
            else
            {
                viewHolder.tv_subcategory.setText(subCat.getTitle());
            }


            // An empty URL loads the placeholder drawable itself, since there is nothing to fetch.
            // Otherwise the placeholder shows until the remote image arrives.
            if (subCat.getImageUrl().isEmpty())
            {
                Picasso.get().load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(viewHolder.img_subcategory);
            }

            else
            {
                Picasso.get().load(subCat.getImageUrl()).placeholder(R.drawable.placeholder)
                        .into(viewHolder.img_subcategory);
            }

            // The map entry is written before the view goes to the visibility tracker, because
            // handleVisibleViews looks positions up by view and skips views that have no entry.
            mViewPositionMap.put(viewHolder.itemView, position);
            mVisibilityTracker.addView(viewHolder.itemView, 0);
        }
    }

    public int getItemCount() {
        return subCategories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_subcategory;
        private ImageView img_subcategory;

        ViewHolder(View view) {
            super(view);
            tv_subcategory = (TextView) view.findViewById(R.id.tv_subcategory);
            img_subcategory = (ImageView) view.findViewById(R.id.img_subcategory);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row being removed or rebound has no position, and its tap is dropped.
            if (subCategories != null          &&
                    subCategories.size() > 0 &&
                    getAdapterPosition() != RecyclerView.NO_POSITION &&
                    subCategories.get(getAdapterPosition()) != null &&
                    subCategories.get(getAdapterPosition()).getSubcatid() != null)
            {
                Log.d("Tess1", subCategories.get(getAdapterPosition()).getSubcatid());
                // The id and a one-based position (position 0 is sent as "1") are set before
                // stopTracking, the same order handleVisibleViews uses for impressions.
                verticalClickTracker.setSubCategoryId(subCategories.get(getAdapterPosition()).getSubcatid());
                verticalClickTracker.setCurrentPosition(String.valueOf(getAdapterPosition() + 1));
                verticalClickTracker.stopTracking();

                if (!SessionManagement.getPreferenceString(context, "en").equals("en"))
                {
                    callback.OnClick(subCategories.get(getAdapterPosition()).getSubcatid(),
                            subCategories.get(getAdapterPosition()).getTitle_ml());
                }
                else
                {
                    callback.OnClick(subCategories.get(getAdapterPosition()).getSubcatid(),
                            subCategories.get(getAdapterPosition()).getTitle());
                }
            }
        }
    }

    /**
     * For each visible view with a known position not yet in currentVisiblePositions, this marks
     * the position as reported. If that subcategory has an id, it sends the id and the one-based
     * position through subCategoryTracker. A row with a null id is still marked, so it is never
     * reported later either.
     */
    private void handleVisibleViews(List<View> visibleViews)
    {
        Log.d(SubCategoryAdapter.class.getSimpleName(), "Currently visible views \n");

        for (View view : visibleViews)
        {
            Integer position = mViewPositionMap.get(view);
            if (position != null && !currentVisiblePositions.contains(position))
            {
                currentVisiblePositions.add(position);

                if (subCategories != null && subCategories.size() > 0)
                {
                    if (subCategories.get(position).getSubcatid() != null)
                    {
                        Log.d("sub_cat_vis_pos", String.valueOf(position + 1));
                        subCategoryTracker.setSubCategoryId(subCategories.get(position).getSubcatid());
                        subCategoryTracker.setCurrentPosition(String.valueOf(position + 1));
                        subCategoryTracker.stopTracking();
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);

        // Clearing lets every position report an impression again the next time the adapter is
        // attached and its rows become visible.
        if (currentVisiblePositions.size() > 0)
        {
            currentVisiblePositions.clear();
        }
    }
}
