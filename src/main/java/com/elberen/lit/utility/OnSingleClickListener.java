/*
 * Click listener that drops taps arriving within 800 ms of the last accepted one and forwards the
 * rest to onSingleClick.
 */
package com.elberen.lit.utility;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener{
    private static final long MIN_CLICK_INTERVAL=800;
    private long mLastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;

        // Time is measured from the last accepted tap, not the last tap: accepted at 5000, a tap
        // at 5500 is dropped, and one at 5900 passes (900 ≥ 800).
        if(elapsedTime<MIN_CLICK_INTERVAL){
            return;
        }

        mLastClickTime = currentClickTime;
       onSingleClick(v);
    }
}
