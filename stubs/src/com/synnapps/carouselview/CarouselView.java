/*
 * Stand-in for CarouselView of com.synnapps:carouselview, which is not served. Only the members
 * the app calls (HomeFragment, ProductDetailFragment, MainActivityPresenterImpl).
 * A FrameLayout holding a ViewPager whose pages are ImageViews filled by the ImageListener, with
 * a row of page dots drawn over the bottom edge. With more than one page it moves to the next page
 * every few seconds until pauseCarousel() is called; setPageCount starts it again.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {

    /** Fills the ImageView of a page. */
    public interface ImageListener {
        void setImageForPosition(int position, ImageView imageView);
    }

    /** Told which page was tapped. */
    public interface ImageClickListener {
        void onClick(int position);
    }

    private static final long SLIDE_INTERVAL_MS = 3500;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private ImageListener imageListener;
    private ImageClickListener imageClickListener;
    private int pageCount;
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.GRAY;
    private int pageColor = Color.LTGRAY;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
            handler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the dots follow the page shown
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /** Builds the pages afresh (back on the first one) and starts the automatic paging. */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        viewPager.setAdapter(new ImagePagerAdapter());
        pauseCarousel();
        if (pageCount > 1) {
            handler.postDelayed(slide, SLIDE_INTERVAL_MS);
        }
        invalidate();
    }

    /** Stops the automatic paging. */
    public void pauseCarousel() {
        handler.removeCallbacks(slide);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    /** Colour of the current page's dot. */
    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    /** Colour of the ring round every dot. */
    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /** Colour of the other pages' dots. */
    public void setPageColor(int color) {
        pageColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float radius = 4 * density;
        float gap = 12 * density;
        float x = (getWidth() - (pageCount - 1) * gap) / 2f;
        float y = getHeight() - 10 * density;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < pageCount; i++, x += gap) {
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(i == current ? fillColor : pageColor);
            canvas.drawCircle(x, y, radius, dotPaint);
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setStrokeWidth(density);
            dotPaint.setColor(strokeColor);
            canvas.drawCircle(x, y, radius, dotPaint);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            imageView.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.onClick(position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
