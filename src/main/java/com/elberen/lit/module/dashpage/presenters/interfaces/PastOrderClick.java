package com.elberen.lit.module.dashpage.presenters.interfaces;

import com.elberen.lit.pojoModels.PastOrder;

import java.util.ArrayList;

/**
 * Receives the tapped row's position and the full PastOrder list.
 */
public interface PastOrderClick {
    void pastOrderClick(int position, ArrayList<PastOrder> pastOrderList);
}
