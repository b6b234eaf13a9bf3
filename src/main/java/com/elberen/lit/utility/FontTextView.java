/*
 * Text view that loads the notosansdisplay_light font resource and sets it as its typeface in each
 * of its three constructors, and hands drawing straight to the parent.
 */
package com.elberen.lit.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.elberen.lit.R;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        // Set after super has applied the layout attributes, so this font replaces any typeface
        // those attributes or the style chose.
        Typeface myTypeface =  ResourcesCompat.getFont(context, R.font.notosansdisplay_light);
        setTypeface(myTypeface);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface =  ResourcesCompat.getFont(context, R.font.notosansdisplay_light);
        setTypeface(myTypeface);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface =  ResourcesCompat.getFont(context, R.font.notosansdisplay_light);
        setTypeface(myTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
