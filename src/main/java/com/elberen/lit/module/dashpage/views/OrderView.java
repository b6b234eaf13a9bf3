/*
 * Declares only two setup hooks, with no event or data methods.
 */
package com.elberen.lit.module.dashpage.views;

public interface OrderView {

    void initViews();

    void initVars();

}
