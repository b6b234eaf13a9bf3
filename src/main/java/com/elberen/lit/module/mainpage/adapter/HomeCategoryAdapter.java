/*
 * Shows category tiles, each with a language-dependent title and a Picasso image, and reports each
 * tile's first impression. Every bind maps the item view to its position and registers it with a
 * VisibilityTracker. That tracker's callback passes the visible views to handleVisibleViews, which
 * looks up each position and sends the category id and the 1-based position through a ViewTracker,
 * once per position. Detaching from the RecyclerView clears the positions already seen. Taps pass
 * the category id to OnActionCompleted.
 */
package com.elberen.lit.module.mainpage.adapter;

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
import com.elberen.lit.pojoModels.Category;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.elberen.lit.utility.VisibilityTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolder> {

    private ArrayList<Category> categories;
    private String TAG = "HomeCategoryAdapter";
    private Context context;
    private OnActionCompleted callback;
    private ViewTracker homeCategoryTracker;

    public static final String HOME_CATEGORY_IMPRESSION="home_category_impression";
    private final VisibilityTracker mVisibilityTracker;
    /**
     * Weak keys let item views be collected once nothing else holds them. Rebinding a recycled
     * view overwrites its entry with the new position.
     */
    private final WeakHashMap<View, Integer> mViewPositionMap = new WeakHashMap<>();

    public HomeCategoryAdapter(Context context, ArrayList<Category> categories, OnActionCompleted callback) {
        this.categories = categories;
        this.context = context;
        this.callback = callback;
        mVisibilityTracker = new VisibilityTracker(context);
        homeCategoryTracker = new ViewTracker(HOME_CATEGORY_IMPRESSION);

        // Only the list of visible views is used; the invisible views are ignored.
        mVisibilityTracker.setVisibilityTrackerListener((visibleIds, invisibleIds) -> handleVisibleViews(visibleIds));

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeCategoryAdapter.ViewHolder holder, final int position) {
        Category category = categories.get(position);
        // Titles use getTitle when the preference stored under "en" equals "en", otherwise
        // getTitle_ml.
        if(!SessionManagement.getPreferenceString(context, "en").equals("en"))
        {
            holder.tv_category.setText(category.getTitle_ml());

        }
        else {
            holder.tv_category.setText(category.getTitle());
        }

        // An empty URL loads the placeholder drawable. A non-empty one loads the URL and shows the
        // placeholder until the image arrives.
        if (category.getImageUrl().isEmpty()) {
            Picasso.get()
                    .load(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(holder.img_category);
        } else {
            Picasso.get()
                    .load(category.getImageUrl())
                    .placeholder(R.drawable.placeholder).into(holder.img_category);
        }

        // The mapping is stored before the view is registered, so a visibility callback for this
        // view can find its position.
        mViewPositionMap.put(holder.itemView, position);
        mVisibilityTracker.addView(holder.itemView, 0);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_category;
        private ImageView img_category;

        ViewHolder(View itemView) {
            super(itemView);
            tv_category = itemView.findViewById(R.id.tv_category);
            img_category = itemView.findViewById(R.id.img_category);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends the category id of the row's current adapter position; a tap while it is
            // unknown (the list is updating) is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) callback.OnClick(categories.get(getAdapterPosition()).getCatid());
        }

    }

    public interface OnActionCompleted {
        void OnClick(String catId);
    }

    /**
     * Positions already reported since the last detach.
     */
    private ArrayList<Integer> currentVisiblePositions = new ArrayList<>();

    // Records an impression once per position that becomes visible
    private void handleVisibleViews(List<View> visibleIds) {
        for (View view : visibleIds) {
            Integer visiblePosition = mViewPositionMap.get(view);
            // The position is marked before the id check, so a category with a null id is marked
            // without being sent. For example, when position 2 becomes visible twice, only the
            // first time sends, with position "3".
            if (visiblePosition != null && !currentVisiblePositions.contains(visiblePosition)) {
                currentVisiblePositions.add(visiblePosition);
                if (categories != null && categories.size() > 0) {
                    if (categories.get(visiblePosition).getCatid() != null) {
                        Log.d("visiblePosition", String.valueOf(visiblePosition + 1));
                        homeCategoryTracker.setCategoryId(categories.get(visiblePosition).getCatid());
                        homeCategoryTracker.setCurrentPosition(String.valueOf(visiblePosition + 1));
                        homeCategoryTracker.stopTracking();
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing lets positions report again after the adapter is attached anew.
        if (currentVisiblePositions.size() > 0) {
            currentVisiblePositions.clear();
        }
    }
}
