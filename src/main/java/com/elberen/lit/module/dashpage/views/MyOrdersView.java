/*
 * Declares a contract that receives order data as three separate lists, two of CurrentOrders and
 * one of PastOrder, alongside handlers for EventMyOrders, EventPastOrders, EventCartMyOrders and
 * EventLanguage, an item click, progress and snackbar hooks, empty-order navigation and back-stack
 * popping.
 */
package com.elberen.lit.module.dashpage.views;

import com.elberen.lit.networkApi.EventBus.EventCartMyOrders;
import com.elberen.lit.networkApi.EventBus.EventLanguage;
import com.elberen.lit.networkApi.EventBus.EventMyOrders;
import com.elberen.lit.networkApi.EventBus.EventPastOrders;
import com.elberen.lit.pojoModels.CurrentOrders;
import com.elberen.lit.pojoModels.PastOrder;

import java.util.ArrayList;

public interface MyOrdersView {

    void initViews();

    void initVars();

    void onEvent(EventMyOrders catchEvent);

    void showProgressBar();

    void arrivingTodayList(ArrayList<CurrentOrders> arrivingTodayList);

    void hideProgressBar();

    void orderConformedList(ArrayList<CurrentOrders> orderConformedList);

    void historyList(ArrayList<PastOrder> historyList);

    void showSnackbar(String message);

    /**
     * All five values arrive as strings, so any parsing of ids or the date is left to the
     * implementation.
     */
    void onMyOrdersItemClick(String orderStatus, String orderid, String orderNumber, String orderDate, String productid);

    void onPopulateCartLayout(double totalPrice, double shipping);

    void onEvent(EventCartMyOrders catchEvent);

    void navToEmptyOrderFragment();

    void onEvent(EventPastOrders catchEvent);

    String userid();

    void onEventLanguage(EventLanguage catchEvent);

    void popBackStack();
}
