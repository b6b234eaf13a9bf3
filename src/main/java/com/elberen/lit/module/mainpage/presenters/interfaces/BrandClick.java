package com.elberen.lit.module.mainpage.presenters.interfaces;

import android.view.View;

/**
 * Callback for a tap on a brand item, given the tapped item's id.
 */
public interface BrandClick {
    public void brandClick(View view, int id);
}
