package com.elberen.lit.module.dashpage.presenters.interfaces;

import com.elberen.lit.pojoModels.CurrentOrders;

import java.util.ArrayList;

/**
 * The second argument is the full CurrentOrders list, not a title.
 */
public interface CurrentOrderClick {
    void currentOrderClick(int id, ArrayList<CurrentOrders> title);
}
