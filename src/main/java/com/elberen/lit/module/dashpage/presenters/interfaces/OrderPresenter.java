/*
 * Declares only the two init overloads: a view alone, or a view with Context, APIRequest and
 * Activity.
 */
package com.elberen.lit.module.dashpage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.networkApi.APIRequest;

public interface OrderPresenter {
    void init(Object view);

    void init(Object view, Context context, APIRequest apiRequest, Activity activity);
}
