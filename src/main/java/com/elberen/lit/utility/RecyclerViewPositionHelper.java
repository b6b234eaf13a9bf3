package com.elberen.lit.utility;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the first and last visible adapter positions of a RecyclerView whatever its
 * LayoutManager, from the children it has laid out. Each method returns RecyclerView.NO_POSITION
 * (-1) when no child qualifies.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;
    private final RecyclerView.LayoutManager layoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /** The first position with any part on screen. */
    public int findFirstVisibleItemPosition() {
        return positionOf(findOneVisibleChild(0, layoutManager.getChildCount(), false));
    }

    /** The last position with any part on screen. */
    public int findLastVisibleItemPosition() {
        return positionOf(findOneVisibleChild(layoutManager.getChildCount() - 1, -1, false));
    }

    /** The last position wholly on screen. */
    public int findLastCompletelyVisibleItemPosition() {
        return positionOf(findOneVisibleChild(layoutManager.getChildCount() - 1, -1, true));
    }

    private int positionOf(View child) {
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    /** Walks the children from fromIndex towards toIndex (exclusive). */
    private View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible) {
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int step = toIndex > fromIndex ? 1 : -1;
        for (int i = fromIndex; i != toIndex; i += step) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            boolean onScreen = completelyVisible
                    ? childStart >= start && childEnd <= end
                    : childStart < end && childEnd > start;
            if (onScreen) {
                return child;
            }
        }
        return null;
    }
}
