/*
 * Full-screen dialog shown from an activity that implements PendingCartItems, offering three
 * choices: yes, no and go to cart. Each tap is reported to ClickEventTracker and passed on to
 * pendingExit, pendingNotExit or pendingGoCart. The dialog never dismisses itself, leaving that to
 * the activity. A ViewTracker keyed by ITEMS_IN_CART_DIALOG_DISMISS is created per dialog and
 * stopped when the back key is pressed.
 */
package com.elberen.lit.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elberen.lit.R;

public class PendingItemDialog extends Dialog implements
        View.OnClickListener {

    public interface PendingCartItems{

        void pendingExit();
        void pendingNotExit();
        void pendingGoCart();

    }

    public Dialog dialog;
    private TextView tvYes, tvNo;
    private Button btnGoCart;
    private PendingCartItems pendingCartItems = null;
    public static final String ITEMS_IN_CART_DIALOG_DISMISS = "items_in_cart_dialog_dismiss";
    private ViewTracker viewTracker = null;

    public PendingItemDialog(Activity activity) {

        super(activity);
        dialog = new Dialog(activity);
        // Throws ClassCastException at construction unless the activity implements
        // PendingCartItems.
        this.pendingCartItems = (PendingCartItems) activity;

        // The field starts null, so this check always creates a fresh tracker for the dialog.
        if (viewTracker == null) {
            viewTracker = new ViewTracker(ITEMS_IN_CART_DIALOG_DISMISS);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pendingitems);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        tvNo = findViewById(R.id.tv_pending_no);
        tvYes = findViewById(R.id.tv_pending_yes);
        btnGoCart =   findViewById(R.id.btn_pending_go_cart);

        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        btnGoCart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_pending_no calls pendingNotExit and tv_pending_yes calls pendingExit; no branch
            // dismisses, so the activity must close the dialog if needed.
            case R.id.tv_pending_no:
                new ClickEventTracker(v).setNavItemName("");
                pendingCartItems.pendingNotExit();
                break;
            case R.id.tv_pending_yes:
                new ClickEventTracker(v).setNavItemName("");
                pendingCartItems.pendingExit();
                break;

            case R.id.btn_pending_go_cart:
                new ClickEventTracker(v).setNavItemName("");
                pendingCartItems.pendingGoCart();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key stops the tracker; taps on the three buttons do not.
            viewTracker.stopTracking();
            Log.d(getClass().getName(),"back button pressed");
        }

        // Returning super's result keeps the standard Dialog back-key behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
