/*
 * Contract whose only method binds a view object to the presenter.
 */
package com.elberen.lit.module.privacyotppage.presenters.interfaces;

public interface PrivacyOtpActivityPresenter {

    void init(Object view);

}
