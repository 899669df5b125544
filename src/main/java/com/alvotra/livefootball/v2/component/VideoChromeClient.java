package com.alvotra.livefootball.v2.component;

import android.webkit.WebChromeClient;

/**
 * The chrome client that VideoEnabledWebView keeps when it is given one.
 */
public class VideoChromeClient extends WebChromeClient {
}
