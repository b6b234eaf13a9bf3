package com.elberen.lit.module.mainpage.presenters.interfaces;

import android.view.View;

/**
 * Callback for a tap on a brand item, given its adapter position.
 */
public interface BrandClick {
    public void brandClick(View view, int position);
}
