/*
 * Shows the privacy policy with accept and decline buttons: accept asks the host activity to move
 * to the code step, and decline asks it to exit the app. The policy is fetched on a background
 * thread through the presenter as a parsed HTML document, keeping the text of every paragraph
 * inside one element, and the result is posted back to the UI thread. When nothing was collected,
 * the bundled asset text is shown instead. The host must implement PrivacyOtpActivityView.
 */
package com.elberen.lit.module.privacyotppage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elberen.lit.R;
import com.elberen.lit.module.privacyotppage.presenters.PrivacyPresenterImpl;
import com.elberen.lit.module.privacyotppage.views.PrivacyOtpActivityView;
import com.elberen.lit.module.privacyotppage.views.PrivacyView;
import com.elberen.lit.utility.SessionManagement;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PrivacyFragment extends Fragment implements PrivacyView {

    /**
     * Initialised in onAttach with this fragment as its view.
     */
    private PrivacyPresenterImpl presenter = new PrivacyPresenterImpl();
    private Context context;
    private Button btnAcceptPrivacy;
    private Button btnDeclinePrivacy;
    private TextView privacyPolicyText;
    private FrameLayout frmTopRound;
    private PrivacyOtpActivityView privacyOtpActivityView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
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

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        presenter.init(this, context, getActivity());
        // A host that does not implement the interface fails here with a ClassCastException.
        privacyOtpActivityView = (PrivacyOtpActivityView) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Initialise all variables.
    @Override
    public void initVars() {
        // Records this fragment as the current screen in stored preferences.
        SessionManagement.savePreference(context, "PRIVACY_FRAGMENT", "PrivacyFragment");
        SessionManagement.savePreference(context, "CURRENTSCREEN", "PrivacyFragment");
        // Views are found through the activity, so the fragment's layout must already be attached
        // when this runs.
        btnAcceptPrivacy = getActivity().findViewById(R.id.btn_accept_privacy);
        btnDeclinePrivacy = getActivity().findViewById(R.id.btn_decline);
        privacyPolicyText = getActivity().findViewById(R.id.tv_privacy_policy);
        // On API 21 and above the button gets the rounded drawable, and below that the primary
        // colour; a missing resource is logged and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btnAcceptPrivacy.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                btnAcceptPrivacy.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews() {
        btnDeclinePrivacy.setOnClickListener(v -> privacyOtpActivityView.exitApp());

        btnAcceptPrivacy.setOnClickListener(v -> privacyOtpActivityView.navToOtpFragment());
        // The fetch starts once the listeners are set, and until it finishes the text view keeps
        // its layout text.
        getWebsite();
    }

    @Override
    public void getWebsite() {
        // Networking runs off the main thread, where Android would throw
        // NetworkOnMainThreadException.
        new Thread(() -> {
            StringBuilder builder = new StringBuilder();
            // An IOException shows its message in place of the policy. Any other failure, such as
            // no page or the id not being found, is logged and the bundled policy is shown.
            try {
                Document doc = presenter.GetWebpage("https://company.example/privacy");
                Elements links = doc.getElementById("b9a91794-d610-4198-a7f6-32abd08c902c").getElementsByTag("p");
                String title = "";

                for (Element link : links) {

                    // Each paragraph's text gets its own line, so paragraphs "A" and "B" give
                    // "A\nB\n".
                    title = title + link.text() + "\n";
                }
                builder.append(title);
            } catch (IOException e) {
                builder.append("Error : ").append(e.getMessage()).append("\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is posted only if the fragment is still attached; otherwise it is
            // dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // An empty builder means no paragraph text was collected, or a non-IO failure
                    // occurred, so the bundled policy is shown.
                    if (builder.length() == 0) {
                        loadPrivacyPolicy();
                    } else {
                        privacyPolicyText.setText(builder);
                    }
                    hideProgressBar();
                });
            }
            if (getActivity() == null) {
                return;
            }
        }).start();
    }

    @Override
    public void loadPrivacyPolicy() {
        try {
            // Reads the whole asset in one go, sizing the buffer from available().
            InputStream inputStream = context.getAssets().open("privacy_policy.txt");

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // The bytes are decoded with the platform default charset.
            String privacyPolicyString = new String(buffer);
            privacyPolicyText.setText(privacyPolicyString);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, thrown on the UI
            // thread that called this method.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgressBar() {

    }
}
