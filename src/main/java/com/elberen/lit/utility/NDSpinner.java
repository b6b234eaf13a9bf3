package com.elberen.lit.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that notifies its listener even when the current position is selected again.
 */
public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Taken before super.setSelection, which moves the current position and would make this
        // comparison always true.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            // A listener must be set before reselecting the current position. With assertions off,
            // a missing one throws NullPointerException on the call below.
            assert listener != null;
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            assert listener != null;
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
