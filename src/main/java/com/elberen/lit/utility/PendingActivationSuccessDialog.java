/*
 * Full-screen confirmation dialog whose only control is a close button. Tapping it dismisses the
 * dialog and starts the activity from MainActivity.getCallingIntent, using the context given to
 * the constructor.
 */
package com.elberen.lit.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.MainActivity;

public class PendingActivationSuccessDialog extends Dialog implements
        View.OnClickListener{

    private ImageButton ibCloseDialog;

    /**
     * Kept so onClick can build the MainActivity intent and start it.
     */
    private Context context ;

    public PendingActivationSuccessDialog(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pending_activation_success);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Views are looked up after setContentView, since findViewById needs the inflated layout.
        initViews();
    }

    private void initViews() {
        ibCloseDialog = findViewById(R.id.ib_popup_close);
        ibCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ib_popup_close){
            // Dismiss comes before startActivity, so the dialog is closed before MainActivity
            // opens.
            dismiss();
            Intent intent = new Intent(MainActivity.getCallingIntent(context));
            context.startActivity(intent);
        }
    }
}
