/*
 * Holds the cart activity's view, context and app bar for its presenter role.
 */
package com.elberen.lit.module.cartpage.presenters;

import android.content.Context;

import com.elberen.lit.module.cartpage.presenters.interfaces.CartActivityPresenter;
import com.elberen.lit.module.cartpage.views.CartActivityView;
import com.google.android.material.appbar.AppBarLayout;

public class CartActivityPresenterImpl implements CartActivityPresenter {

    CartActivityView views;
    Context context;
    AppBarLayout appBarLayout;

    @Override
    public void init(Object view, AppBarLayout appBarLayout) {
        // The same object is cast to both CartActivityView and Context, so the caller must pass
        // one that is both, such as the activity.
        views = (CartActivityView) view;
        context = (Context) view;
        this.appBarLayout = appBarLayout;
    }


}
