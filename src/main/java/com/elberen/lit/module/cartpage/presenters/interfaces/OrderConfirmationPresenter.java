package com.elberen.lit.module.cartpage.presenters.interfaces;

import android.content.Context;

/**
 * Interface of Presenter used in MVP of order confirmation fragment
 */

public interface OrderConfirmationPresenter {

    //initiates eventbus is any
    void init(Object view);

    //initialises fragmentView from Fragment
    void init(Object view,Context context);

}
