/*
 * Holds the main screen's references: init takes one object, the activity, and casts it to both
 * MainActivityView and Context, and it also stores the app bar layout.
 */
package com.elberen.lit.module.mainpage.presenters;

import android.content.Context;

import com.elberen.lit.module.mainpage.presenters.interfaces.MainActivityPresenter;
import com.elberen.lit.module.mainpage.views.MainActivityView;
import com.google.android.material.appbar.AppBarLayout;
import com.synnapps.carouselview.CarouselView;

public class MainActivityPresenterImpl implements MainActivityPresenter {

    private Context context;
    private CarouselView carouselView;
    private MainActivityView views;
    private AppBarLayout appBarLayout;

    public MainActivityPresenterImpl() {
    }

    @Override
    public void init(Object view, AppBarLayout appBarLayout) {
        this.views = (MainActivityView) view;
        // Throws ClassCastException when the passed view is not also a Context.
        this.context = (Context) view;
        this.appBarLayout = appBarLayout;
    }
}
