package com.elberen.lit.utility;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;

public class DisableSwipeBehavior extends SwipeDismissBehavior<Snackbar.SnackbarLayout> {
    @Override
    public boolean canSwipeDismissView(View child) {
        //Return false or true depending on whether you want to allow the snackbar to be swiped or not
        return false;
    }
}
