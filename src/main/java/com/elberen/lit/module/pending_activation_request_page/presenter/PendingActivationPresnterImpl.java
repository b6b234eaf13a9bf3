/*
 * Presenter for the pending-activation screen that submits an activation request once connectivity
 * is confirmed. The caller first binds the view, context, API client and activity, then hands over
 * a JSON body. The presenter stores that body and runs an asynchronous internet check. The check's
 * callback either posts the body through the API client or shows a retry dialog. The later success
 * event hides the progress bar, records that the form was submitted and passes the reply body to
 * the view.
 */
package com.elberen.lit.module.pending_activation_request_page.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.pending_activation_request_page.presenter.interfaces.ActivationPresenter;
import com.elberen.lit.module.pending_activation_request_page.views.ActivationView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.ActivationSuccess;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.Utils;
import com.google.gson.JsonObject;

/**
 * Receives the result of App.InternetCheck through internetAvailable and internetUnvailable, which
 * ActivationPresenter itself does not declare.
 */
public class PendingActivationPresnterImpl implements ActivationPresenter, App.AsyncResponse {
    private ActivationView view;
    private Context context;
    private APIRequest apiRequest;
    private Activity activity;
    /**
     * Non-null while a connectivity check is in flight; apiCall uses it to avoid starting a second
     * one.
     */
    private App.InternetCheck internetCheck;
    /**
     * Last body handed to apiCall; both the post and the Retry button reuse it.
     */
    private JsonObject jsonObject;



    @Override
    public void init(Object view) {
        // Throws ClassCastException if the object passed is not an ActivationView.
        this.view = (ActivationView) view;
    }

    @Override
    public void init(Object view, Context context, APIRequest apiRequest, Activity activity) {
        // This overload must run before apiCall, because the check callbacks use context and
        // apiRequest.
        init(view);
        this.context = context;
        this.apiRequest = apiRequest;
        this.activity = activity;
    }

    @Override
    public void apiCall(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
        // If a check is already pending, only the stored body is replaced, and that pending check
        // then posts the newer body.
        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }

    @Override
    public void asyncTaskCancel() {
        if (internetCheck != null) {
            internetCheck.cancel(true);
        }
    }

    @Override
    public void hideProgressBar() {
        view.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        view.showProgressBar();
    }

    @Override
    public void onEvent(ActivationSuccess activationSuccess) {
        // The raw reply body is passed to the view unchanged.
        String responseString = activationSuccess.getResponse().body();

        view.hideProgressBar();

        // Stored as the string "true", not as a boolean.
        SessionManagement.savePreference(context,"submitted_activation_form","true");

        view.successActivationMessage(responseString);
    }

    @Override
    public void internetAvailable() {
        try {
            // Cleared first so that a Retry or a later apiCall can start a fresh check.
            internetCheck = null;
            view.showProgressBar();
            // A second, synchronous network test; if it fails, the retry dialog is shown and the
            // progress bar shown just above is removed again.
            if (Utils.isNetworkAvailable(context))
                apiRequest.PostActivationRequest(context, jsonObject);
            else {
                internetUnvailable();
                view.hideProgressBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void internetUnvailable() {
        internetCheck = null;
        // The dialog cannot be cancelled, so Retry is the only way out, and Retry resubmits the
        // saved body through apiCall.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.internetconreq))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.retry), (dialog, id) -> {
                    dialog.dismiss();
                    apiCall(jsonObject);
                });
        final AlertDialog dialog = builder.create();
        // Styling happens in the show listener because AlertDialog.getButton returns null until
        // the dialog has been shown.
        dialog.setOnShowListener(dialogInterface -> {

            try {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, R.color.white);
                ViewCompat.setBackgroundTintList(dialog.getButton(AlertDialog.BUTTON_POSITIVE), colorStateList);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));


                Typeface tface_semi_bold = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tface_semi_bold);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                final TextView message = dialog.findViewById(android.R.id.message);
                // Set sizes here
                message.setTextSize(14);
                message.setTypeface(tface_semi_bold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }
}
