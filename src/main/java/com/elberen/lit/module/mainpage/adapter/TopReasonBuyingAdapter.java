/*
 * Supplies ViewPager pages for a slider of reasons to buy, one per image URL. Each page loads its
 * image with Picasso and shows a fixed caption for the first three positions. The pager builds and
 * attaches pages in instantiateItem and removes them in destroyItem, and it uses the page view
 * itself as the key.
 */
package com.elberen.lit.module.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.elberen.lit.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopReasonBuyingAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<String> image_arraylist;
    private LayoutInflater layoutInflater;


    public TopReasonBuyingAdapter(Activity activity, ArrayList<String> image_arraylist) {
        this.activity = activity;
        this.image_arraylist = image_arraylist;
    }

    @Override
    public int getCount() {
        return image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched again on every call and stored in the field; no other method
        // reads it.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.top_reason_buying_slider, container, false);
        ImageView imageView = view.findViewById(R.id.iv_top_reason_buying);
        TextView tvInfo = view.findViewById(R.id.tv_info);

        // The same placeholder drawable shows while the image loads and when the load fails.
        Picasso.get()
                .load(image_arraylist.get(position))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);

        // Captions are fixed by position rather than taken from the list, so a fourth or later
        // page keeps whatever text the layout gives tv_info.
        if (position == 0) {
            tvInfo.setText("Next Day Delivery \nNo Delivery Fee");
        } else if (position == 1) {
            tvInfo.setText("Bulk order discounts \nNo minimum order");
        } else if (position == 2) {
            tvInfo.setText("Variety of products \nDaily special offers");
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
