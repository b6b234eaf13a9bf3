package com.elberen.lit.utility;

import android.view.View;

/**
 * List row callbacks. isEdit takes the position as a String, while isRemove takes an int.
 */
public interface RemoveOrEdit{
    void isRemove(View v, int position, String tag);
    void isEdit(View v, String position, int size);
    void showSnackBar(String message);
}
