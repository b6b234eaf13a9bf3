/*
 * Contract for a presenter bound to a view, context and activity that fetches a web page as a
 * parsed Jsoup document.
 */
package com.elberen.lit.module.privacyotppage.presenters.interfaces;

import android.app.Activity;
import android.content.Context;

import org.jsoup.nodes.Document;

public interface PrivacyPresenter {

    void init(Object view);
    void init(Object view,Context context,Activity activity);
    Document GetWebpage(String url ) throws Exception;
}
