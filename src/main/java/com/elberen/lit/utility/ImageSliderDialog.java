/*
 * Full-screen dialog that shows three images in a pager with tab indicators and advances them
 * automatically. onCreate builds the layout and calls init, which fills the image list and wires
 * up the adapter and tabs. onCreate then starts a Timer whose background thread posts a page step
 * to the main thread every five seconds, and onStop cancels that timer.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.adapter.TopReasonBuyingAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageSliderDialog extends Dialog {

    private ViewPager vp_slider;
    private TabLayout tabLayout;
    private TextView[] dots;
    private TopReasonBuyingAdapter sliderPagerAdapter;
    private ArrayList<String> slider_image_list;
    private Activity context;
    /**
     * Index the timer last moved to; only the timer's step changes it, so a manual swipe does not
     * change where the next step continues from.
     */
    private int page_position = 0;
    public Dialog dialog;
    private Timer timer;
    public ImageSliderDialog(Activity a) {
        super(a);
        dialog = new Dialog(a);
        this.context = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.top_reason_buying_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Lets touches outside the dialog window reach the windows behind it instead of being
            // consumed.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        // Must run before the timer starts, because each step reads slider_image_list and
        // vp_slider.
        init();
        // Created on the main thread, so runnables posted to it touch the views there rather than
        // on the Timer's own thread.
        final Handler handler = new Handler();
        // advances the slider, wrapping back to the first page after the last
        final Runnable Update = () -> {
            // With three images the position cycles 0, 1, 2, 0: at the last index it wraps instead
            // of going past the adapter's count.
            if (page_position >= slider_image_list.size() - 1) {
                page_position = 0;
            } else {
                page_position = page_position + 1;
            }
            vp_slider.setCurrentItem(page_position, true);
        };
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 100, 5000);

    }

    /**
     * Runs when the dialog is dismissed; the timer stops with it, so it posts to no dismissed
     * views. Each tap on the benefits banner shows a new dialog with its own timer.
     */
    @Override
    protected void onStop() {
        timer.cancel();
        super.onStop();
    }

    private void init() {
        vp_slider = findViewById(R.id.vp_slider);
        tabLayout = findViewById(R.id.tab_layout);
        slider_image_list = new ArrayList<>();
        slider_image_list.add(String.valueOf(Uri.parse("android.resource://com.elberen.lit/2131165343")));
        slider_image_list.add(String.valueOf(Uri.parse("android.resource://com.elberen.lit/2131165311")));
        slider_image_list.add(String.valueOf(Uri.parse("android.resource://com.elberen.lit/2131165312")));
        sliderPagerAdapter = new TopReasonBuyingAdapter(context, slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The second argument keeps the tabs in step with the adapter's data, so they act as one
        // indicator per image.
        tabLayout.setupWithViewPager(vp_slider, true);
    }
}
