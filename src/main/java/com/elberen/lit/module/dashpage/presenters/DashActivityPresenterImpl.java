/*
 * Stores the dashboard view, the same object cast to Context, and the app bar passed to init;
 * nothing else is done with them here.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.content.Context;

import com.elberen.lit.module.dashpage.presenters.interfaces.DashActivityPresenter;
import com.elberen.lit.module.dashpage.views.DashActivityView;
import com.google.android.material.appbar.AppBarLayout;

public class DashActivityPresenterImpl implements DashActivityPresenter {

    DashActivityView views;
    Context context;
    private AppBarLayout appBarLayout;

    @Override
    public void init(Object view,AppBarLayout appBarLayout) {
        views = (DashActivityView) view;
        // The view object must also be a Context, or this cast throws ClassCastException.
        context = (Context) view;
        this.appBarLayout = appBarLayout;

    }
}
