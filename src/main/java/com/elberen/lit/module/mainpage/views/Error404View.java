/*
 * Contract for an error screen that sets up its views and refreshes their text for the current
 * locale.
 */
package com.elberen.lit.module.mainpage.views;

public interface Error404View {
    void initVars();

    void initViews();

    void updateViewLocale();
}
