/*
 * Stores the order-confirmation view and a context for later presenter work.
 */
package com.elberen.lit.module.cartpage.presenters;

import android.content.Context;

import com.elberen.lit.module.cartpage.presenters.interfaces.OrderConfirmationPresenter;
import com.elberen.lit.module.cartpage.views.OrderConfirmationView;

public class OrderConfirmationPresenterImpl implements OrderConfirmationPresenter {

    private OrderConfirmationView view;
    private Context context;
    @Override
    public void init(Object view) {
        this.view = (OrderConfirmationView) view;
    }

    /**
     * Reuses the one-argument init for the view cast, then keeps the context.
     */
    @Override
    public void init(Object view, Context context) {
        init(view);
        this.context = context;
    }
}
