package com.elberen.lit.utility;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The home screen's app bar, declared in XML; HomeFragment expands it from code through
 * setExpanded(expanded, animate).
 */
public class ControllableAppBarLayout extends AppBarLayout {

    public ControllableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
