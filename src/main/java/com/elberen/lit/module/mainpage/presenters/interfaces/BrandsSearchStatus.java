package com.elberen.lit.module.mainpage.presenters.interfaces;

import android.view.View;

/**
 * Reports brand search results: a tap, an empty result, or a found count and whether a search
 * filtered it.
 */
public interface BrandsSearchStatus {
    void brandClick(View view, int brandId);

    void noBrands();

    void BrandsFound(int size, boolean filtered);
}
