/*
 * Shows a full-screen, untitled prompt offering an app update, and hands both choices to the
 * hosting activity through the UpdateNow callbacks. The activity passed in must implement
 * UpdateNow, because the constructor casts it. The URL given at construction is passed back
 * unchanged when the update button is pressed. Pressing back posts the dismiss analytics event
 * through a ViewTracker built for APP_UPDATE_DISMISS, and then the dialog handles the key as
 * usual.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elberen.lit.R;

public class UpdateNowDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Used both as the class name given to ViewTracker and as a bundle key that ViewTracker checks
     * for when posting.
     */
    public static final String APP_UPDATE_DISMISS = "app_update_dialog_dismiss";
    public Dialog dialog;
    private Button btnUpdate;
    private TextView tvNotNow;
    private UpdateNow updateNow = null;
    private String updateUrl;
    private ViewTracker viewTracker = null;

    public UpdateNowDialog(Activity activity, String updateUrl) {
        super(activity);
        this.dialog = new Dialog(activity);
        // Throws ClassCastException if the activity does not implement UpdateNow.
        this.updateNow = (UpdateNow) activity;
        this.updateUrl = updateUrl;
        if (viewTracker == null) {
            viewTracker = new ViewTracker(APP_UPDATE_DISMISS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_now_dialog);
        Window window = getWindow();
        if (window != null) {
            // Makes the dialog window fill the screen rather than wrap its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tvNotNow = findViewById(R.id.tv_not_now);
        btnUpdate = findViewById(R.id.btn_update_now);
        btnUpdate.setOnClickListener(this);
        tvNotNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches by view id; taps on any other view are ignored.
        if (id == R.id.tv_not_now) {
            updateNow.notNow(view);
        } else if (id == R.id.btn_update_now) {
            ClickEventTracker clickEventTracker = new ClickEventTracker(view);
            clickEventTracker.setNavItemName("");
            updateNow.update(updateUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key posts the dismiss event, and back still reaches super, so the
            // default back handling applies afterwards.
            viewTracker.stopTracking();
            Log.d(this.getClass().getName(), "back button pressed");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented by the activity that opens the dialog; notNow receives the tapped view and
     * update receives the URL from the constructor.
     */
    public interface UpdateNow {

        void notNow(View view);

        void update(String url);
    }


}
