/*
 * Full-screen dialog that lists out-of-stock cart items in a vertical RecyclerView through
 * OOSAdapter and asks the user to confirm. "Yes" dismisses and then calls oosRemoveYes on the
 * CartFragment passed in, while "No" only dismisses. A ViewTracker keyed by OOS_DIALOG_DISMISS is
 * created with the dialog and stopped when the back key is pressed.
 */
package com.elberen.lit.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.cartpage.adapter.OOSAdapter;
import com.elberen.lit.module.cartpage.fragment.CartFragment;
import com.elberen.lit.pojoModels.OutOfStock;

import java.util.ArrayList;

public class OutOfStockDialog extends Dialog implements
        View.OnClickListener {

    public interface OutOfStockYes{

        void oosRemoveYes();
    }

    public Dialog dialog;
    private Context context;
    private TextView tvOoYes, tvOoNo;
    private RecyclerView rvOOsItems;
    /**
     * The list passed to the constructor, handed unchanged to the adapter in onCreate.
     */
    private ArrayList<OutOfStock> outOfStockItems;
    private OutOfStockYes outOfStockYes;
    private CartFragment cartFragment;
    private ViewTracker viewTracker = null;
    static final String OOS_DIALOG_DISMISS = "oos_cartpage_dialog_dismiss";

    public OutOfStockDialog(Context context, CartFragment listener, ArrayList<OutOfStock> outOfStockItems) {

        super(context);
        dialog = new Dialog(context);
        this.context = context;
        this.outOfStockItems = outOfStockItems;
        this.cartFragment = listener;
        // The same CartFragment is kept under two types; the cast throws at construction unless it
        // implements OutOfStockYes.
        this.outOfStockYes = (OutOfStockYes) listener;

        // The field initialiser leaves viewTracker null here, so every dialog gets its own new
        // tracker.
        if (viewTracker == null) {
            viewTracker = new ViewTracker(OOS_DIALOG_DISMISS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.out_of_stock_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        tvOoYes = findViewById(R.id.tv_oos_yes);
        tvOoNo = findViewById(R.id.tv_oos_no);
        rvOOsItems = findViewById(R.id.rv_oos);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvOOsItems.setLayoutManager(layoutManager);

        OOSAdapter oosAdapter = new OOSAdapter(context, outOfStockItems);
        rvOOsItems.setAdapter(oosAdapter);


        tvOoYes.setOnClickListener(this);
        tvOoNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oos_yes:
                // Both buttons report the tap to ClickEventTracker with an empty nav item name.
                new ClickEventTracker(v).setNavItemName("");
                // Dismissing first means the fragment's removal work runs with the dialog already
                // closed.
                dismiss();
                outOfStockYes.oosRemoveYes();
                break;

            case R.id.tv_oos_no:
                new ClickEventTracker(v).setNavItemName("");
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key stops the tracker here; the Yes and No taps do not call
            // stopTracking.
            viewTracker.stopTracking();
            Log.d(getClass().getName(),"back button pressed");
        }

        // Passing the event on to super keeps Dialog's default back-key handling.
        return super.onKeyDown(keyCode, event);
    }
}
