/*
 * Holds the PrivacyOtpActivityView given to init and does nothing else with it.
 */
package com.elberen.lit.module.privacyotppage.presenters;

import com.elberen.lit.module.privacyotppage.presenters.interfaces.PrivacyOtpActivityPresenter;
import com.elberen.lit.module.privacyotppage.views.PrivacyOtpActivityView;

public class PrivacyOtpActivityPresenterImpl implements PrivacyOtpActivityPresenter {
    //presenter has vars of view and interface

    PrivacyOtpActivityView view;

    @Override
    public void init(Object view) {
        // Any other non-null type throws ClassCastException; null is stored.
        this.view=(PrivacyOtpActivityView)view;
    }
}
