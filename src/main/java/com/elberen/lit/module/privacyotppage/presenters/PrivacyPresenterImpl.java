/*
 * Fetches a web page as a Jsoup document and reacts to the result of an internet check. init must
 * run first, because GetWebpage uses the context and the no-internet path uses the activity.
 * GetWebpage queues a Volley GET and waits on a latch for either callback. The check callbacks
 * either ask the view for the site or show a retry dialog that starts a new check.
 */
package com.elberen.lit.module.privacyotppage.presenters;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elberen.lit.R;
import com.elberen.lit.app.App;
import com.elberen.lit.module.privacyotppage.presenters.interfaces.PrivacyPresenter;
import com.elberen.lit.module.privacyotppage.views.PrivacyView;

import java.util.concurrent.CountDownLatch;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PrivacyPresenterImpl implements PrivacyPresenter, App.AsyncResponse {
    //presenter has vars of view,syncAsynTask,activity and context
    private Context context;
    private PrivacyView view;
    /**
     * Static, so every instance shares one queue, built from the context of the first GetWebpage
     * call.
     */
    private static RequestQueue requestQueue;
    private Activity activity;

    /**
     * Set when checkInternet starts a check and cleared by both callbacks; while it is set, no
     * second check starts.
     */
    private App.InternetCheck internetCheck;

    @Override
    public void init(Object view) {
        this.view = (PrivacyView) view;
    }

    @Override
    public void init(Object view, Context context, Activity activity) {
        init(view);
        this.context = context;
        this.activity = activity;
    }

    //get the website contents for the provided url using volley
    @Override
    public Document GetWebpage(String url) throws Exception {
        view.showProgressBar();
        // A one-element array, because the lambdas can only capture effectively final locals yet
        // must hand the document back.
        final Document[] d = new Document[1];
        // Exactly one of the two callbacks counts it down, which releases the await below.
        CountDownLatch counter = new CountDownLatch(1);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            d[0] = Jsoup.parse(response);
            counter.countDown();
        }, error -> {
            error.printStackTrace();
            // On failure the view falls back to loadPrivacyPolicy and the method returns null.
            view.loadPrivacyPolicy();
            counter.countDown();
        });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);

        // Blocks the calling thread until either callback runs (after an error the result is null).
        // Volley delivers responses on the main thread, so this must be called from another thread.
        counter.await();


        // Null when the error callback ran.
        return d[0];


    }

    //there is internet on the device so get the website contents
    @Override
    public void internetAvailable() {
        // Cleared first so that a later checkInternet can start a fresh check.
        internetCheck = null;
        view.showProgressBar();
        view.getWebsite();
    }


    //device has no internet then display the below dialog and on click retry verify internet availability again
    @Override
    public void internetUnvailable() {
        internetCheck = null;
        view.hideProgressBar();
        // Nothing is built once the activity is finishing, since its window may be gone.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog is not cancelable, so only retry closes it. Retry starts a new check,
            // which runs because internetCheck was cleared above.
            builder.setMessage(activity.getResources().getString(R.string.internetconreq)).setCancelable(false).setPositiveButton(activity.getResources().getString(R.string.retry), (dialog, id) -> {
                dialog.dismiss();
                checkInternet();
            });
            AlertDialog internetConAlert = builder.create();
            // Checked again in case the activity began finishing while the dialog was being built.
            if (!activity.isFinishing()) {
                internetConAlert.setOnShowListener(dialog -> {
                    // Styling waits for onShow because the buttons and the message view exist only
                    // then. Any failure, such as a null message view, is caught and leaves the
                    // dialog unstyled.
                    try {
                        ColorStateList w = AppCompatResources.getColorStateList(context, R.color.white);
                        ViewCompat.setBackgroundTintList(internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE), w);
                        internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, (R.color.colorPrimary)));
                        Typeface font = ResourcesCompat.getFont(context, R.font.notosans_semicondensedsemibold);
                        internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
                        internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                        internetConAlert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

                        TextView messageView = internetConAlert.findViewById(android.R.id.message);
                        messageView.setTextSize(14);
                        messageView.setTypeface(font);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                internetConAlert.show();
            }
        }
    }

    /**
     * Private; in this class only the retry button calls it.
     */
    private void checkInternet() {

        if (internetCheck == null) {
            internetCheck = new App.InternetCheck(this);
            internetCheck.execute();
        }
    }
}
