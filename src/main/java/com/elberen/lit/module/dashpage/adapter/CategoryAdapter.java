/*
 * Shows Category items in a RecyclerView, each with a title chosen by the stored language
 * preference and a Picasso-loaded image, and reports taps through OnActionCompleted with the
 * category id and the displayed title. While the adapter is attached to a RecyclerView with a
 * LinearLayoutManager, a scroll listener records one impression on a ViewTracker for each newly
 * seen row. The currentPosition list makes each index count only once per attachment. Detaching
 * removes the listener and empties that list, so a later attach counts impressions afresh.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.Category;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private String TAG = "HomeCategoryAdapter";
    private ArrayList<Category> categories;
    private Context context;
    private OnActionCompleted callback;
    /**
     * Adapter indexes already handled as impressions during the current attachment; emptied on
     * detach.
     */
    private ArrayList<Integer> currentPosition = new ArrayList<>();

    // Constants for Impression Tracking
    private ViewTracker categoryImpressionTracker;
    public static final String CATEGORY_PAGE_IMPRESSION = "category_page_impression";
    /**
     * The impression listener that onAttachedToRecyclerView added, removed again on detach.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public CategoryAdapter(Context context, ArrayList<Category> categories, OnActionCompleted callback) {
        this.categories = categories;
        this.context = context;
        this.callback = callback;
        categoryImpressionTracker = new ViewTracker(CATEGORY_PAGE_IMPRESSION);
    }

    // Track Category Views
    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();

        // The listener is added only when the list already has items at attach time and the layout
        // manager is linear; an adapter attached while empty, or with another kind of layout
        // manager, records no impressions.
        if (mLayoutManager instanceof LinearLayoutManager && getItemCount() > 0) {
            final LinearLayoutManager llm = (LinearLayoutManager) mLayoutManager;
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The first row counts even when partly shown, but the range ends at the last
                    // completely visible row, so a partly shown trailing row is counted only once
                    // it fits fully.
                    int firstVisibleItem = llm.findFirstVisibleItemPosition();

                    int lastCompletelyVisibleItem = llm.findLastCompletelyVisibleItemPosition();

                    // Both finders return -1 when no such row exists, and then nothing is recorded
                    // for this scroll.
                    if (firstVisibleItem > -1 && lastCompletelyVisibleItem > -1) {
                        // Example: first visible 2 and last completely visible 5 check indexes 2
                        // to 5; each one not yet in currentPosition is added and reported with
                        // positions "3" to "6".
                        for (int index = firstVisibleItem; index <= lastCompletelyVisibleItem; index++) {
                            if(!currentPosition.contains(index)) {
                                currentPosition.add(index);
                                // The index is stored before the catid check, so a row with a null
                                // catid is skipped for the rest of this attachment.
                                if (categories.size()> 0 && (categories.get(index).getCatid() != null)) {
                                    categoryImpressionTracker.setCategoryId(categories.get(index).getCatid());
                                    categoryImpressionTracker.setCurrentPosition(String.valueOf(index + 1));
                                    // Category id and position are set before each stopTracking
                                    // call, giving one report per new index.
                                    categoryImpressionTracker.stopTracking();
                                }
                            }
                        }
                    }

                }
            });
        }

    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false);
        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {

        Category category = categories.get(position);
        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
            holder.tv_category.setText(category.getTitle_ml());
        } else {
            holder.tv_category.setText(category.getTitle());
        }

        // An empty image URL loads the placeholder drawable directly, replacing any image left on
        // a recycled row.
        if (category.getImageUrl().isEmpty()) {
            Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.img_category);
        } else {
            Picasso.get().load(category.getImageUrl()).placeholder(R.drawable.placeholder).into(holder.img_category);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener stored at attach time, so a re-attached adapter does not end up
        // with two listeners.
        recyclerView.removeOnScrollListener(scrollListener);
        if (currentPosition.size() > 0) {
            currentPosition.clear();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_category;
        private ImageView img_category;

        ViewHolder(View view) {
            super(view);
            tv_category = view.findViewById(R.id.tv_category);
            img_category = view.findViewById(R.id.img_category);
            view.setOnClickListener(this);
        }

        /**
         * The title passed on follows the same language rule as onBindViewHolder: getTitle_ml for
         * any value other than "en", getTitle for "en".
         */
        @Override
        public void onClick(View v) {
            // A row being removed or rebound has no position, and its tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
                callback.OnClick(categories.get(getAdapterPosition()).getCatid(), categories.get(getAdapterPosition()).getTitle_ml());
            } else {
                callback.OnClick(categories.get(getAdapterPosition()).getCatid(), categories.get(getAdapterPosition()).getTitle());
            }
        }
    }

    /**
     * Implemented by the adapter's owner to receive the tapped row's catid and the title shown for
     * it.
     */
    public interface OnActionCompleted {
        void OnClick(String id, String title);
    }
}
