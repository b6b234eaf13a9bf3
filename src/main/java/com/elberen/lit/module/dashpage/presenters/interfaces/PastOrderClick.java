package com.elberen.lit.module.dashpage.presenters.interfaces;

import com.elberen.lit.pojoModels.PastOrder;

import java.util.ArrayList;

/**
 * The second argument is the full PastOrder list, not a title.
 */
public interface PastOrderClick {
    void pastOrderClick(int id, ArrayList<PastOrder> title);
}
