package com.elberen.lit.utility;

import android.view.View;

/**
 * List row callbacks. isRemove passes the row's position and the product's name; isEdit passes the
 * listing id and the chosen quantity.
 */
public interface RemoveOrEdit{
    void isRemove(View v, int position, String productName);
    void isEdit(View v, String listingId, int quantity);
    void showSnackBar(String message);
}
