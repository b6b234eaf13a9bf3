/*
 * Binds offer brand banners into SimpleDraweeViews through Fresco and reports each banner's first
 * impression and any taps. The constructor fixes the layout mode and whether the list sits on the
 * home page. onAttachedToRecyclerView then creates the matching ViewTracker and adds a scroll
 * listener, which keeps the positions it has already reported in one of two lists.
 * onDetachedFromRecyclerView removes that listener and clears both lists, so impressions count
 * again after the next attach. Taps pass the offer id, as a string, to the SliderClickListener.
 */
package com.elberen.lit.module.mainpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.utility.SliderClickListener;
import com.elberen.lit.utility.ViewTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

/**
 * Shows offer brand banners. One layout, single or multiple, is used for every row, chosen by
 * isSingleImage. Impressions are recorded per position through ViewTracker.
 */
public class BrandOfferAdapter extends RecyclerView.Adapter<BrandOfferAdapter.ViewHolder> {

    /**
     * Backing list; both the impression code and the click code index it by adapter position.
     */
    private ArrayList<OfferBrands> offerBrandList;
    private Context context;
    /**
     * Fixed at construction and read by both onCreateViewHolder and the ViewHolder constructor, so
     * every holder has exactly one of the two image views set.
     */
    private boolean isSingleImage;
    private SliderClickListener callback;

    /**
     * Home positions already reported, so each one is sent once per attach.
     */
    private ArrayList<Integer> brandOfferPosition = new ArrayList<>();
    /**
     * Non-home positions already reported, under the same once-per-attach rule.
     */
    private ArrayList<Integer> subCatBrandOfferPosition = new ArrayList<>();


    /**
     * Selects the tracker and the event name: home uses HOME_BRAND_OFFER_IMPRESSION, otherwise
     * VERTICAL_OFFER_IMPRESSION.
     */
    private boolean isFromHome;
    /** The impression listener added on attach, removed on detach. */
    private RecyclerView.OnScrollListener impressionListener;

    public BrandOfferAdapter(Context context, ArrayList<OfferBrands> offerBrandList, boolean isSingleImage, boolean isFromHome, SliderClickListener callback) {

        this.context = context;
        this.offerBrandList = offerBrandList;
        this.callback = callback;
        this.isSingleImage = isSingleImage;
        // Both trackers start unset. The one needed is created on the first attach and kept for
        // later attaches.
        this.brandOfferTracker = null;
        this.verticalOfferTracker = null;
        this.isFromHome = isFromHome;
    }

    /**
     * Because isFromHome never changes after construction, only the tracker matching it is ever
     * created.
     */
    private ViewTracker brandOfferTracker, verticalOfferTracker;

    /**
     * Event names passed to the ViewTracker constructor.
     */
    public static final String HOME_BRAND_OFFER_IMPRESSION = "home_brand_offer_impression";
    public static final String VERTICAL_OFFER_IMPRESSION = "vertical_offer_impression";

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The tracker is created before the early return below, so it exists even when no listener
        // is added.
        if (isFromHome) {

            if (brandOfferTracker == null) {
                brandOfferTracker = new ViewTracker(HOME_BRAND_OFFER_IMPRESSION);
            }
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Impressions need the visible-range queries of LinearLayoutManager. With another
            // layout manager, or with no items, no listener is added and impressionListener keeps
            // its earlier value.
            if (!(layoutManager instanceof LinearLayoutManager) || getItemCount() <= 0) {
                return;
            }
            final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // The listener is stored in impressionListener so onDetachedFromRecyclerView can
            // remove this same instance.
            recyclerView.addOnScrollListener(impressionListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The range runs from the first partly visible item to the last completely
                    // visible one. For example, with items 0 to 2 visible and item 2 fully shown,
                    // positions 0 to 2 are reported as "1" to "3".
                    int positionStart = llm.findFirstVisibleItemPosition();
                    int positionEnd = llm.findLastCompletelyVisibleItemPosition();
                    // A value of -1 means no such item, for example when no item is completely
                    // visible, and then nothing is sent.
                    if (positionStart > -1 && positionEnd > -1) {
                        for (int i = positionStart; i <= positionEnd; i++) {
                            // The position is marked before the id check, so an offer with a null
                            // id is also marked and is not retried.
                            if (!brandOfferPosition.contains(i)) {
                                brandOfferPosition.add(i);
                                if (offerBrandList.size() > 0) {
                                    if (offerBrandList.get(i).getId() != null) {
                                        // For each newly seen position, sets the offer id and the
                                        // 1-based position on the shared tracker, then calls
                                        // stopTracking.
                                        brandOfferTracker.setOfferId(String.valueOf(offerBrandList.get(i).getId()));
                                        brandOfferTracker.setCurrentPosition(String.valueOf(i + 1));
                                        brandOfferTracker.stopTracking();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Same flow as the home branch, but using verticalOfferTracker and
            // subCatBrandOfferPosition.
            if (verticalOfferTracker == null) {
                verticalOfferTracker = new ViewTracker(VERTICAL_OFFER_IMPRESSION);
            }
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager) || getItemCount() <= 0) {
                return;
            }
            final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(impressionListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both ends come from findFirstVisibleItemPosition, so each scroll callback
                    // considers only the first visible item. For example, when index 3 and then
                    // index 4 reach the top, "4" and then "5" are sent.
                    int positionStart = llm.findFirstVisibleItemPosition();
                    int positionEnd = llm.findFirstVisibleItemPosition();
                    if (positionStart > -1 && positionEnd > -1) {
                        for (int i = positionEnd; i <= positionEnd; i++) {
                            if (!subCatBrandOfferPosition.contains(i)) {
                                subCatBrandOfferPosition.add(i);
                                if (offerBrandList.size() > 0) {
                                    if (offerBrandList.get(i).getId() != null) {
                                        verticalOfferTracker.setOfferId(String.valueOf(offerBrandList.get(i).getId()));
                                        verticalOfferTracker.setCurrentPosition(String.valueOf(i + 1));
                                        verticalOfferTracker.stopTracking();
                                    }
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
    public BrandOfferAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isSingleImage) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_brand_items_single, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_brand_items_multiple, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BrandOfferAdapter.ViewHolder holder, final int position) {
        // Both branches below do the same work on the view of their mode; a null brand leaves the
        // holder as it was last bound.
        final OfferBrands brand = offerBrandList.get(position);
        if (isSingleImage) {
            if (brand != null) {
                if (brand.getBannerImage() != null) {
                    if (!brand.getBannerImage().isEmpty()) {

                        // Progressive rendering lets a progressive JPEG appear in stages while it
                        // loads.
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(brand.getBannerImage()))
                                .setProgressiveRenderingEnabled(true)
                                .build();

                        // Passing the view's old controller lets Fresco reuse it for a recycled
                        // holder instead of starting from scratch.
                        DraweeController controller =
                                Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(imageRequest)
                                        .setOldController(holder.ivOfferBrandImageSingle.getController())
                                        .build();


                        // Context.getDrawable exists from API 21 (Lollipop); older devices use the
                        // Resources form.
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = context.getDrawable(R.drawable.offer_page_placeholder);
                        } else {
                            drawable = context.getResources().getDrawable(R.drawable.offer_page_placeholder);
                        }
                        // A new hierarchy is built on each bind. It sets the placeholder and
                        // FIT_XY, which stretches the banner to fill the view whatever its aspect
                        // ratio.
                        GenericDraweeHierarchyBuilder builder =
                                new GenericDraweeHierarchyBuilder(context.getResources());
                        GenericDraweeHierarchy hierarchy = builder
                                .setPlaceholderImage(drawable)
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                                .build();

                        controller.setHierarchy(hierarchy);
                        holder.ivOfferBrandImageSingle.setController(controller);
                    } else {

                        // An empty URL loads the placeholder through a res: URI whose path is the
                        // resource id, the form Fresco uses for local resources. The click
                        // listener below is still set in this case.
                        Uri imageUri = new Uri.Builder()
                                .scheme("res")
                                .path(String.valueOf(R.drawable.offer_page_placeholder))
                                .build();
                        holder.ivOfferBrandImageSingle.setImageURI(imageUri);
                    }
                    // The listener captures the position from bind time and checks the id at click
                    // time, so an offer with a null id is not sent.
                    holder.ivOfferBrandImageSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (callback != null && offerBrandList != null && offerBrandList.size() > 0) {
                                if (offerBrandList.get(position).getId() != null) {
                                    callback.onClick(String.valueOf(offerBrandList.get(position).getId()));

                                }
                            }
                        }
                    });
                } else {
                    // A null banner shows the placeholder, and the listener of an earlier
                    // binding of this recycled holder is cleared, so a tap opens nothing.
                    Uri imageUri = new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.drawable.offer_page_placeholder))
                            .build();
                    holder.ivOfferBrandImageSingle.setImageURI(imageUri);
                    holder.ivOfferBrandImageSingle.setOnClickListener(null);
                }
            }
        } else {
            // Multiple-image mode repeats the single-image binding on ivOfferBrandImageMultiple.
            if (brand != null) {
                if (brand.getBannerImage() != null) {
                    if (!brand.getBannerImage().isEmpty()) {
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(brand.getBannerImage()))
                                .setProgressiveRenderingEnabled(true)
                                .build();

                        DraweeController controller =
                                Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(imageRequest)
                                        .setOldController(holder.ivOfferBrandImageMultiple.getController())
                                        .build();


                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = context.getDrawable(R.drawable.offer_page_placeholder);
                        } else {
                            drawable = context.getResources().getDrawable(R.drawable.offer_page_placeholder);
                        }
                        GenericDraweeHierarchyBuilder builder =
                                new GenericDraweeHierarchyBuilder(context.getResources());
                        GenericDraweeHierarchy hierarchy = builder
                                .setPlaceholderImage(drawable)
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                                .build();

                        controller.setHierarchy(hierarchy);
                        holder.ivOfferBrandImageMultiple.setController(controller);

                    } else {
                        Uri imageUri = new Uri.Builder()
                                .scheme("res")
                                .path(String.valueOf(R.drawable.offer_page_placeholder))
                                .build();
                        holder.ivOfferBrandImageMultiple.setImageURI(imageUri);
                    }


                    holder.ivOfferBrandImageMultiple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (callback != null && offerBrandList != null && offerBrandList.size() > 0) {
                                if (offerBrandList.get(position).getId() != null) {
                                    callback.onClick(String.valueOf(offerBrandList.get(position).getId()));

                                }
                            }
                        }
                    });
                } else {
                    Uri imageUri = new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(R.drawable.offer_page_placeholder))
                            .build();
                    holder.ivOfferBrandImageMultiple.setImageURI(imageUri);
                    holder.ivOfferBrandImageMultiple.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return offerBrandList != null ? offerBrandList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the pair matching isSingleImage is looked up; the other pair stays null.
         */
        SimpleDraweeView ivOfferBrandImageMultiple, ivOfferBrandImageSingle;
        CardView cardViewMultipleImage, cardViewSingleImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (isSingleImage) {
                cardViewSingleImage = itemView.findViewById(R.id.card_view_brand_offer_single);
                ivOfferBrandImageSingle = itemView.findViewById(R.id.iv_brand_offer_single);
            } else {
                ivOfferBrandImageMultiple = itemView.findViewById(R.id.iv_brand_offer_multiple);
                cardViewMultipleImage = itemView.findViewById(R.id.card_view_brand_offer_multiple);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener added on attach, then clears both position lists so a later attach
        // reports impressions again.
        recyclerView.removeOnScrollListener(impressionListener);
        if (brandOfferPosition.size() > 0) {
            brandOfferPosition.clear();
        }
        if (subCatBrandOfferPosition.size() > 0) {
            subCatBrandOfferPosition.clear();
        }
    }
}
