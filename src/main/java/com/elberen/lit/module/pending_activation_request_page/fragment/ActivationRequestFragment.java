/*
 * Shows a store-information form (owner name, store name, pincode) and sends it through
 * PendingActivationPresnterImpl. On attach the host activity is cast to
 * PendingActivationActivityView, which shows and hides the progress bar for this fragment, and the
 * presenter is set up with this view. On detach the presenter's async work is cancelled. Text
 * watchers restyle the submit button as fields fill. Submit runs formValidation, which builds a
 * JSON body for presenter.apiCall, and the host forwards ActivationSuccess events back through
 * onEvent. Cancel opens MainActivity.
 */
package com.elberen.lit.module.pending_activation_request_page.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.mainpage.MainActivity;
import com.elberen.lit.module.pending_activation_request_page.presenter.PendingActivationPresnterImpl;
import com.elberen.lit.module.pending_activation_request_page.views.ActivationView;
import com.elberen.lit.module.pending_activation_request_page.views.PendingActivationActivityView;
import com.elberen.lit.networkApi.APIRequest;
import com.elberen.lit.networkApi.EventBus.ActivationSuccess;
import com.elberen.lit.utility.PendingActivationSuccessDialog;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.google.gson.JsonObject;

public class ActivationRequestFragment extends Fragment implements ActivationView {
    /**
     * Event names for the three trackers created in onStart.
     */
    public static final String STORE_INFO_INITIATED = "add_store_info_initiated";
    public static final String STORE_INFO_COMPLETED = "add_store_info_completed";
    public static final String STORE_INFO_SKIPPED = "add_store_info_skipped";
    /**
     * Created with the fragment; onAttach passes it this view, the context, apiRequest and the
     * activity before any form can be submitted.
     */
    public PendingActivationPresnterImpl presenter = new PendingActivationPresnterImpl();
    private PendingActivationActivityView activationView;
    private EditText etOwnerName;
    private EditText etStoreName;
    private EditText etPinCode;
    private Button btnSubmit;
    private TextView tvCancel;
    /**
     * Each flag is true while its field holds at least one character; only the text watchers below
     * set them, so all start false.
     */
    private boolean isOwnerNameAvailable, isStoreNameAvailable, isPinAvailable;
    private Context context;
    private ViewTracker viewTrackerStoreInfoInitiated = null;
    private ViewTracker viewTrackerStoreInfoCompleted = null;
    private ViewTracker viewTrackerStoreInfoSkipped = null;
    private APIRequest apiRequest = new APIRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activation_request, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement PendingActivationActivityView;
        // PendingActivationRequestActivity does.
        activationView = (PendingActivationActivityView) context;
        // Runs on every attach, so a re-attached fragment passes the new context and activity to
        // the presenter.
        presenter.init(this, context, apiRequest, getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the presenter's async work once the fragment has left its activity.
        presenter.asyncTaskCancel();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVars();
        initViews();

    }


    @Override
    public void onStart() {
        super.onStart();

        // The initiated tracker is stopped as soon as it is created. The completed tracker is
        // stopped in successActivationMessage, and the skipped tracker when Cancel is tapped. The
        // null checks make each tracker be created only once per fragment instance.
        if (viewTrackerStoreInfoInitiated == null) {
            viewTrackerStoreInfoInitiated = new ViewTracker(
                    STORE_INFO_INITIATED);
            viewTrackerStoreInfoInitiated.stopTracking();
        }
        if (viewTrackerStoreInfoCompleted == null) {
            viewTrackerStoreInfoCompleted = new ViewTracker(
                    STORE_INFO_COMPLETED);
        }
        if (viewTrackerStoreInfoSkipped == null) {
            viewTrackerStoreInfoSkipped = new ViewTracker(
                    STORE_INFO_SKIPPED);
        }

    }

    @Override
    public void initVars() {
    }


    @Override
    public void initViews() {

        // Fields are found through the activity, so these ids must exist in the view hierarchy the
        // activity shows.
        etOwnerName = getActivity().findViewById(R.id.et_owner_name);
        etStoreName = getActivity().findViewById(R.id.et_store_name);
        etPinCode = getActivity().findViewById(R.id.et_store_pincode);
        btnSubmit = getActivity().findViewById(R.id.btn_submit);
        tvCancel = getActivity().findViewById(R.id.tv_cancel);

        etOwnerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence et, int start, int before, int count) {
                if (et.length() == 0) {
                    isOwnerNameAvailable = false;
                } else {
                    isOwnerNameAvailable = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns active when any one field has text, not all three, and
                // formValidation still checks every field on tap. For example, typing only the
                // store name makes it active. The other two watchers apply the same rule from the
                // same three flags.
                if (isOwnerNameAvailable || isStoreNameAvailable || isPinAvailable) {

                    btnSubmit.setBackgroundResource(R.drawable.button_round);
                    btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {

                    btnSubmit.setBackgroundResource(R.drawable.submit_button_background);
                    btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.submit_button_text_color));
                }
            }
        });
        etStoreName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence et, int start, int before, int count) {
                if (et.length() == 0) {
                    isStoreNameAvailable = false;
                } else {
                    isStoreNameAvailable = true;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isOwnerNameAvailable || isStoreNameAvailable || isPinAvailable) {
                    btnSubmit.setBackgroundResource(R.drawable.button_round);
                    btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.submit_button_background);
                    btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.submit_button_text_color));
                }
            }
        });
        etPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence et, int start, int before, int count) {
                if (et.length() == 0) {
                    isPinAvailable = false;
                } else {
                    isPinAvailable = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isOwnerNameAvailable || isStoreNameAvailable || isPinAvailable) {
                    btnSubmit.setBackgroundResource(R.drawable.button_round);
                    btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.submit_button_background);
                    btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.submit_button_text_color));
                }
            }
        });
        // The button can be tapped whatever its styling; all checks run in formValidation.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formValidation();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the skip tracker and opens MainActivity; the host activity is not
                // finished.
                viewTrackerStoreInfoSkipped.stopTracking();
                Intent dashboard = new Intent(MainActivity.getCallingIntent(getActivity()));
                startActivity(dashboard);
            }
        });
    }

    @Override
    public void hideProgressBar() {
        // Uses the host activity's progress bar, so the spinner appears above the fragment
        // container.
        activationView.hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        activationView.showProgressBar();
    }

    @Override
    public void successActivationMessage(String response) {
        // Stops the completed tracker, then shows a full-screen dialog with a transparent
        // background that cannot be dismissed by back or an outside tap.
        viewTrackerStoreInfoCompleted.stopTracking();
        PendingActivationSuccessDialog dialog = new PendingActivationSuccessDialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Checks the fields in order and stops at the first problem, focusing that field and turning
     * its hint red. The order is: empty owner name, empty store name, empty pincode, then a
     * pincode whose length is not 6. For example, with both names filled, pincode 12345 (five
     * characters) is cleared and focused again, while 123456 passes.
     */
    private void formValidation() {

        if (etOwnerName.getText().length() == 0) {
            etOwnerName.requestFocus();
            etOwnerName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else if (etStoreName.getText().length() == 0) {
            etStoreName.requestFocus();
            etStoreName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else if (etPinCode.getText().length() == 0) {
            etPinCode.requestFocus();
            etPinCode.setText("");
            etPinCode.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else if ((etPinCode.getText().length() == 0) || (etPinCode.getText().length() > 6) || (etPinCode.getText().length() < 6)) {
            etPinCode.requestFocus();
            etPinCode.setText("");
            etPinCode.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {

            // All checks passed, so the hints go back to the normal line color.
            etOwnerName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.line_color));
            etStoreName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.line_color));
            etPinCode.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.line_color));

            // The phone number stored in session preferences is sent as phone_number.
            String userId = SessionManagement.getPreferenceString(getActivity(), "phonenumber");

            JsonObject object = new JsonObject();
            // Names are trimmed and have every space removed, so "Green Mart" is sent as
            // "GreenMart"; the pincode is only trimmed.
            object.addProperty("store_owner_name", etOwnerName.getText().toString().trim().replace(" ", ""));
            object.addProperty("store_name", etStoreName.getText().toString().trim().replace(" ", ""));
            object.addProperty("store_pincode", etPinCode.getText().toString().trim());
            object.addProperty("phone_number", userId);
            // Responses arrive as ActivationSuccess events, and the host activity forwards them to
            // onEvent below only for a 200 code.
            presenter.apiCall(object);
        }

    }

    @Override
    public void onEvent(ActivationSuccess event) {
        // Passes the forwarded 200 response on to the presenter.
        presenter.onEvent(event);
    }
}
