/*
 * Stand-in for IndexFastScrollRecyclerView of in.myinnos:alphabetsindexfastscrollrecycler, which is
 * not served. Only the members the app calls (BrandsFragment).
 * A RecyclerView with an index bar along its right edge listing the sections of its adapter's
 * SectionIndexer. Touching a section scrolls the list to that section's first position and shows
 * the section's letter large in the middle while the finger is down.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sections come from readSections, which runs when setAdapter is called and when the observer
 * reports a full change, an insertion or a removal. It turns each SectionIndexer section into a
 * string and clears the touched section. A down touch inside the bar, which placeBar lays out from
 * the current size and text size, is taken from the list. On down and move, the section is found
 * by dividing the y offset by the bar height per section, clamped into range, and the list scrolls
 * there. Up or cancel clears the touched section. draw paints the bar and its letters, and while a
 * section is touched it also paints a centred 60 dp preview.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final float density;
    private final float scaledDensity;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private String[] sections = new String[0];
    private int touchedSection = -1;
    private boolean highLightTextVisible;
    private int highLightTextColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private float previewAlpha = 1f;

    private final AdapterDataObserver sectionsObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            readSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            readSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            readSections();
        }
    };

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        barPaint.setColor(Color.WHITE);
        barStrokePaint.setStyle(Paint.Style.STROKE);
        barStrokePaint.setStrokeWidth(density);
        barStrokePaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * scaledDensity);
        previewPaint.setColor(Color.DKGRAY);
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setTextSize(40 * scaledDensity);
    }

    /** Size of the index letters, in sp. */
    public void setIndexTextSize(int sizeSp) {
        textPaint.setTextSize(sizeSp * scaledDensity);
        invalidate();
    }

    public void setIndexBarColor(int colorRes) {
        barPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setIndexBarTextColor(int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** A colour string such as "#ffffff". */
    public void setIndexBarStrokeColor(String color) {
        barStrokePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setPreviewColor(int colorRes) {
        previewPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Opacity of the preview, from 0 (clear) to 1 (solid). */
    public void setPreviewTransparentValue(float alpha) {
        previewAlpha = alpha;
    }

    /** Whether the touched section's letter takes the highlight colour. */
    public void setIndexBarHighLightTextVisibility(boolean visible) {
        highLightTextVisible = visible;
    }

    public void setIndexbarHighLightTextColor(int colorRes) {
        highLightTextColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        previewTextPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(sectionsObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(sectionsObserver);
        }
        readSections();
    }

    private void readSections() {
        sections = new String[0];
        if (getAdapter() instanceof SectionIndexer) {
            Object[] found = ((SectionIndexer) getAdapter()).getSections();
            if (found != null) {
                sections = new String[found.length];
                for (int i = 0; i < found.length; i++) {
                    sections[i] = String.valueOf(found[i]);
                }
            }
        }
        touchedSection = -1;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (sections.length == 0) {
            return;
        }
        placeBar();
        float corner = 5 * density;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        canvas.drawRoundRect(barRect, corner, corner, barStrokePaint);

        float sectionHeight = barRect.height() / sections.length;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            boolean highLight = highLightTextVisible && i == touchedSection;
            textPaint.setColor(highLight ? highLightTextColor : textColor);
            canvas.drawText(sections[i], barRect.centerX(),
                    barRect.top + sectionHeight * (i + 0.5f) - textOffset, textPaint);
        }

        if (touchedSection >= 0) {
            float size = 60 * density;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            previewPaint.setAlpha(Math.round(previewAlpha * 255));
            canvas.drawRoundRect(new RectF(left, top, left + size, top + size), corner, corner, previewPaint);
            float previewOffset = (previewTextPaint.descent() + previewTextPaint.ascent()) / 2;
            canvas.drawText(sections[touchedSection], left + size / 2, top + size / 2 - previewOffset,
                    previewTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && onIndexBar(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onIndexBar(event)) {
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedSection >= 0) {
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedSection >= 0) {
                    touchedSection = -1;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The bar runs down the right edge, as wide as a letter plus a little padding. */
    private void placeBar() {
        float margin = 4 * density;
        float barWidth = textPaint.getTextSize() + 8 * density;
        barRect.set(getWidth() - margin - barWidth, margin, getWidth() - margin, getHeight() - margin);
    }

    private boolean onIndexBar(MotionEvent event) {
        placeBar();
        return sections.length > 0 && barRect.contains(event.getX(), event.getY());
    }

    private void scrollToSection(float y) {
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        touchedSection = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(touchedSection);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }
}
