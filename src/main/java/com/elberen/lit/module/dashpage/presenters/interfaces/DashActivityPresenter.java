/*
 * Declares one setup call binding a view, typed Object, and an AppBarLayout.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import com.google.android.material.appbar.AppBarLayout;

public interface DashActivityPresenter {
    void init(Object view, AppBarLayout ablToolbar);
}
