/*
 * A WebView subclass that adds no behaviour and has only a protected constructor.
 */
package com.lorrotia.widgets;

import android.webkit.WebView;

public class WebViewNoRedirect extends WebView {
    protected WebViewNoRedirect() {
        super(null);
    }
}
