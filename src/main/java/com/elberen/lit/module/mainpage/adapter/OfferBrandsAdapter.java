/*
 * Supplies ViewPager pages for an offer slider, one per entry in the image URL list, each showing
 * that image through Fresco or a local placeholder. The image list and the OfferBrands list are
 * read as parallel lists: the page at position n shows image n and, when tapped, reports the id of
 * brand n to the SliderClickListener. The pager calls instantiateItem to build and attach each
 * page and destroyItem to remove it, and it uses the page view itself as the key.
 */
package com.elberen.lit.module.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.OfferBrands;
import com.elberen.lit.utility.SliderClickListener;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class OfferBrandsAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<String> image_arraylist;
    private LayoutInflater layoutInflater;
    private SliderClickListener callBack;
    private ArrayList<OfferBrands> offerBrands;


    public OfferBrandsAdapter(Activity activity, ArrayList<String> image_arraylist, ArrayList<OfferBrands> offerBrands, SliderClickListener callBack) {
        this.activity = activity;
        this.image_arraylist = image_arraylist;
        this.offerBrands = offerBrands;
        this.callBack = callBack;

    }

    @Override
    public int getCount() {
        // The page count follows the image list only, so the brand list has to line up with it by
        // index.
        return image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough to match a view to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.offer_items, container, false);
        SimpleDraweeView imageView = view.findViewById(R.id.iv_offer);

        // A null list and a null URL at this position both fall back to the bundled placeholder
        // drawable, which is referenced by a res: URI built from its resource id.
        if (image_arraylist != null) {
            if (image_arraylist.get(position) != null) {
                ImageRequest request =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(image_arraylist.get(position)))
                                .setProgressiveRenderingEnabled(true)
                                .build();


                // Passing the view's current controller lets Fresco reuse it instead of building a
                // fresh one when the page is recreated.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(imageView.getController())
                        .build();

                imageView.setController(controller);
            } else {
                imageView.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.offer_page_placeholder))
                        .build());
            }


        } else {
            imageView.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.drawable.offer_page_placeholder))
                    .build());
        }

        container.addView(view);

        view.setOnClickListener(v -> {
            try {

                // The brand is looked up at the same position as the image. Any exception from the
                // lookup or the callback is caught and printed, so a tap that finds no matching
                // brand does nothing.
                if (callBack != null && offerBrands.size() > 0) {
                    if (offerBrands.get(position) != null && offerBrands.get(position).getId() != null) {
                        callBack.onClick(String.valueOf(offerBrands.get(position).getId()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
