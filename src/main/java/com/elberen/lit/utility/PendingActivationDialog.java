/*
 * Shows a full-screen, untitled dialog from dialog_pending_activation and closes it when its close
 * button is tapped.
 */
package com.elberen.lit.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.elberen.lit.R;

/**
 * Full-screen notice that the account is not yet activated; its close button dismisses it.
 */
public class PendingActivationDialog extends Dialog implements
        View.OnClickListener{

    private ImageButton ibCloseDialog;

    public PendingActivationDialog(Context context) {

        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content has been added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pending_activation);
        Window window = getWindow();
        if (window != null) {
            // Set after the content view so the window fills the screen instead of wrapping the
            // layout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Only after setContentView, since findViewById finds nothing before the layout is
        // inflated.
        initViews();
    }

    private void initViews() {
        ibCloseDialog = findViewById(R.id.ib_popup_close);
        ibCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ib_popup_close){
            dismiss();
        }
    }
}
