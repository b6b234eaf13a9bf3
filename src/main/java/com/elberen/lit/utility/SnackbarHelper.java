/*
 * Restyles a given Snackbar's view in place, turning dp sizes into pixels with the display
 * density.
 */
package com.elberen.lit.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Gives a snackbar the app's look: a rounded card in color_snackbar with white text, raised above
 * the content.
 */
public class SnackbarHelper {

    public static void configSnackbar(Context context, Snackbar snackbar) {
        float density = context.getResources().getDisplayMetrics().density;
        View view = snackbar.getView();

        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.color_snackbar));
        // 8dp radius; at density 2.0 this is 16 pixels.
        background.setCornerRadius(8 * density);
        // Replaces the default background, so only this shape and colour show.
        view.setBackground(background);
        snackbar.setTextColor(Color.WHITE);

        // 6dp elevation, 9 pixels at density 1.5, casts the shadow that lifts it.
        ViewCompat.setElevation(view, 6 * density);
    }
}
