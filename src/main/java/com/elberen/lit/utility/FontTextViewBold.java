/*
 * Text view counterpart of the bold button: each of its three constructors ends by calling one
 * helper that loads notosans_regular and applies it in bold style.
 */
package com.elberen.lit.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.elberen.lit.R;

public class FontTextViewBold extends AppCompatTextView {
    public FontTextViewBold(Context context) {
        super(context);
        setFont();
    }

    public FontTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public FontTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }
    /**
     * Runs after super, so the bold font overrides any typeface set from layout attributes or
     * style.
     */
    private void setFont() {
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.notosans_regular);
        setTypeface(font, Typeface.BOLD);
    }
}
