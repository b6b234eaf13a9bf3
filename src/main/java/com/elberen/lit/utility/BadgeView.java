package com.elberen.lit.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A count badge (the cart count), as Utils.badgeview takes it: a text view in a layout's
 * FrameLayout beside the view it marks. No screen calls badgeview and no layout declares one (the
 * toolbars show the count in tv_cart_count), so only the members badgeview uses are here.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 2 puts it at the top right of its FrameLayout, any other position (badgeview passes 5) in
     * the centre.
     */
    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = position == 2 ? Gravity.TOP | Gravity.END : Gravity.CENTER;
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
