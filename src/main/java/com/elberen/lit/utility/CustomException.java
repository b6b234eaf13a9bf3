/*
 * Checked exception whose message joins the given error code and URL into one string.
 */
package com.elberen.lit.utility;

public class CustomException extends Exception {

    // constructor
    public CustomException(String errorCode, String url) {
        super("Error code : " + errorCode + ", Url : " + url);
    }
}
