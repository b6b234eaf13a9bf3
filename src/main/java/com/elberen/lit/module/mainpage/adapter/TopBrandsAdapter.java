/*
 * Binds a list of top brands: each cell shows a brand image and a name chosen by the stored
 * language setting, and a tap sends the brand's id through BrandClick. While the adapter is
 * attached to a RecyclerView with a LinearLayoutManager, a scroll listener records which positions
 * have come into view and sends each one once to a ViewTracker as an impression. The reported
 * positions live in topBrandPosition, which the listener fills and onDetachedFromRecyclerView
 * clears, so a detach followed by a re-attach reports the same brands again. The tracker itself is
 * created once and kept across attaches.
 */
package com.elberen.lit.module.mainpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.presenters.interfaces.BrandClick;
import com.elberen.lit.pojoModels.TopBrands;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class TopBrandsAdapter extends RecyclerView.Adapter<TopBrandsAdapter.ViewHolder> {

    /**
     * Backing list shared by binding, the impression listener and the click handler; a null list
     * yields zero items.
     */
    private ArrayList<TopBrands> brandList;
    private Context context;
    private BrandClick callback;
    /**
     * Positions already reported as impressions, so each position goes to the tracker once per
     * attach.
     */
    private ArrayList<Integer> topBrandPosition = new ArrayList<>();

    public static final String TOP_BRANDS_VIEW_IMPRESSION="top_brands_view_impression";

    private ViewTracker topBrandsImpressionTracker;
    /** The impression listener added on attach, removed on detach. */
    private RecyclerView.OnScrollListener impressionListener;

    public TopBrandsAdapter(Context context, ArrayList<TopBrands> brandList, BrandClick callBack) {
        this.context = context;
        this.brandList = brandList;
        this.callback = callBack;
        topBrandsImpressionTracker=null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Created lazily and only once, so re-attaching reuses the same tracker.
        if(topBrandsImpressionTracker==null)
            topBrandsImpressionTracker=new ViewTracker(TOP_BRANDS_VIEW_IMPRESSION);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The listener is installed only when the layout manager is linear and the list already
        // has items at attach time. Otherwise no impressions are reported, even if items arrive
        // later.
        if (layoutManager instanceof LinearLayoutManager && getItemCount() > 0) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(impressionListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The range runs from the first item that is partly visible to the last item
                    // that is fully visible. When no item is fully visible the last value is -1
                    // and nothing is reported. For example, first 2 and last 5 report positions 2
                    // to 5, sent as current positions "3" to "6".
                    int currentFirstVisible = llm.findFirstVisibleItemPosition();
                    int currentLastVisible = llm.findLastCompletelyVisibleItemPosition();
                    if (brandList != null && brandList.size() > 0 && currentFirstVisible > -1 && currentLastVisible > -1) {
                        // Report each visible brand position only once
                        for (int i = currentFirstVisible; i <= currentLastVisible; i++) {
                            if (!topBrandPosition.contains(i)) {
                                topBrandPosition.add(i);
                                if (brandList.size() > 0 && brandList.get(i).getId() != null) {
                                    topBrandsImpressionTracker.setOfferId(String.valueOf(brandList.get(i).getId()));
                                    // The reported position is 1-based: index 0 goes out as "1".
                                    topBrandsImpressionTracker.setCurrentPosition(String.valueOf(i+1));
                                    // The offer id and position are set on the shared tracker
                                    // right before each stopTracking call, so each call carries
                                    // the values of the brand at index i.
                                    topBrandsImpressionTracker.stopTracking();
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_brand_items, parent, false);
        return new ViewHolder(view1);
    }

    @Override
    public void onBindViewHolder(TopBrandsAdapter.ViewHolder holder, int position) {
        TopBrands model = brandList.get(position);
        if (model != null) {


            // A null or empty image URL shows the local placeholder through a res: URI built from
            // its resource id. Only a non-empty URL goes through the Fresco pipeline.
            if (model.getImageUrl() != null) {
                if (model.getImageUrl().isEmpty()){
                    Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                            .path(String.valueOf(R.drawable.placeholder))
                            .build();

                    holder.ivBrandImage.setImageURI(uri);
                }else {
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getImageUrl()))
                                    .setProgressiveRenderingEnabled(true)
                                    .build();


                    // Reusing the holder's old controller lets Fresco recycle it as rows are
                    // rebound.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.ivBrandImage.getController())
                            .build();


                    Drawable drawableLeft = null;
                    // Context.getDrawable exists only from Lollipop onward, so older devices load
                    // the same placeholder through Resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawableLeft = context.getDrawable(R.drawable.placeholder);
                    } else {
                        drawableLeft = context.getResources().getDrawable(R.drawable.placeholder);
                    }

                    // The hierarchy shows the placeholder until the image loads and then stretches
                    // the image to fill the view with FIT_XY.
                    controller.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                            .setPlaceholderImage(drawableLeft)
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                            .build());

                    holder.ivBrandImage.setController(controller);
                }


            } else {
                Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.placeholder))
                        .build();

                holder.ivBrandImage.setImageURI(uri);
            }


            // The English name is used when the preference string read with "en" equals "en"; any
            // other value shows getNameMl.
            if (SessionManagement.getPreferenceString(context, "en").equals("en")) {
                holder.tvBrandName.setText(model.getName());
            } else {
                holder.tvBrandName.setText(model.getNameMl());
            }

        }

    }

    @Override
    public int getItemCount() {
        return brandList != null ? brandList.size() : 0;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener and clearing the recorded positions on detach stops scroll
        // callbacks from a view this adapter no longer serves, and it lets impressions be reported
        // again on the next attach.
        recyclerView.removeOnScrollListener(impressionListener);
        if(topBrandPosition.size()>0)topBrandPosition.clear();
    }

    /**
     * Holds the image and name views of one cell; the click listener is set once here rather than
     * on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivBrandImage;
        TextView tvBrandName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvBrandName = itemView.findViewById(R.id.tv_brand_name);
            ivBrandImage = itemView.findViewById(R.id.iv_brand_image);

            itemView.setOnClickListener(v -> {
                if (callback != null && brandList != null && brandList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is read at tap time, so it reflects where the holder is now,
                    // not where it was bound. A tap while it is unknown (the list is updating) is
                    // ignored.
                    callback.brandClick(v, brandList.get(getAdapterPosition()).getId());
                }
            });

        }
    }
}
