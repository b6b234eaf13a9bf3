package com.elberen.lit.module.dashpage.presenters.interfaces;

import com.elberen.lit.pojoModels.CurrentOrders;

import java.util.ArrayList;

/**
 * Receives the tapped row's position and the full CurrentOrders list.
 */
public interface CurrentOrderClick {
    void currentOrderClick(int position, ArrayList<CurrentOrders> currentOrderList);
}
