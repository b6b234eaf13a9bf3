/*
 * Button whose three view constructors each finish by calling one helper that loads the
 * notosans_regular font resource and applies it in bold style.
 */
package com.elberen.lit.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.elberen.lit.R;

public class FontButton extends AppCompatButton {
    public FontButton(Context context) {
        super(context);
        setFont();
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }
    private void setFont() {
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.notosans_regular);
        // The style argument asks for bold; if the loaded font has no bold face, the platform
        // draws a synthetic bold.
        setTypeface(font, Typeface.BOLD);
    }
}
