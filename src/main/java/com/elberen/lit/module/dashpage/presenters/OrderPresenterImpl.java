/*
 * Presenter whose init methods keep no state: the four-argument form only delegates to the
 * one-argument form, whose body is empty.
 */
package com.elberen.lit.module.dashpage.presenters;

import android.app.Activity;
import android.content.Context;

import com.elberen.lit.module.dashpage.presenters.interfaces.OrderPresenter;
import com.elberen.lit.networkApi.APIRequest;

public class OrderPresenterImpl implements OrderPresenter {

    @Override
    public void init(Object view) {
    }

    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {

        init(view);
    }
}
