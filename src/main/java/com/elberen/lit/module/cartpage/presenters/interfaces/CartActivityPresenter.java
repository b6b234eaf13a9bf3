package com.elberen.lit.module.cartpage.presenters.interfaces;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Interface of Presenter used in MVP of Activity
 */

public interface CartActivityPresenter {

    /**
     * Initiates cartActivity presenter methods
     *
     * @param nav - to hide and display layouts of cart activity appbar
     */
    void init(Object nav, AppBarLayout appBarLayout);

}
