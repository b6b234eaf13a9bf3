package com.elberen.lit.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views of one activity's window and tells its listener which of them are on screen.
 * After the window draws, it checks every added view (at most once per CHECK_DELAY_MS) and calls
 * the listener with the views that show at least their minimum percentage of area, and the rest.
 * Views are held weakly, so discarded rows drop out.
 */
public class VisibilityTracker {

    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    private static final long CHECK_DELAY_MS = 100;

    private final Map<View, Integer> trackedViews = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect visibleRect = new Rect();
    private VisibilityTrackerListener listener;
    private boolean checkScheduled;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkScheduled = false;
            List<View> visibleViews = new ArrayList<>();
            List<View> invisibleViews = new ArrayList<>();
            for (Map.Entry<View, Integer> entry : trackedViews.entrySet()) {
                if (isVisible(entry.getKey(), entry.getValue())) {
                    visibleViews.add(entry.getKey());
                } else {
                    invisibleViews.add(entry.getKey());
                }
            }
            if (listener != null) {
                listener.onVisibilityChanged(visibleViews, invisibleViews);
            }
        }
    };

    public VisibilityTracker(Context context) {
        View root = ((Activity) context).getWindow().getDecorView();
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!checkScheduled) {
                    checkScheduled = true;
                    handler.postDelayed(check, CHECK_DELAY_MS);
                }
                return true;
            }
        });
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener listener) {
        this.listener = listener;
    }

    /**
     * Tracks view (again, if it was already). It counts as visible when at least
     * minPercentageViewed of its area is on screen; 0 means any part of it.
     */
    public void addView(View view, int minPercentageViewed) {
        trackedViews.put(view, minPercentageViewed);
    }

    private boolean isVisible(View view, int minPercentageViewed) {
        if (view == null || !view.isShown() || view.getWindowVisibility() != View.VISIBLE
                || !view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        long visibleArea = (long) visibleRect.width() * visibleRect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        return totalArea > 0 && visibleArea * 100 >= (long) minPercentageViewed * totalArea;
    }
}
