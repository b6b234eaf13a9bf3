/*
 * Contract for the main-screen presenter, which is set up with a view object and the screen's app
 * bar.
 */
package com.elberen.lit.module.mainpage.presenters.interfaces;

import com.google.android.material.appbar.AppBarLayout;

public interface MainActivityPresenter {

    void init(Object object, AppBarLayout appBarLayout);
}
