/*
 * Hosts a JavaScript-enabled web page and turns vertical scrolling into show/hide calls on the
 * hosting NewsActivity's progress indicator. The view and its ClipWebViewClient are built in
 * onCreateView. Callers then drive loading through loadPage, which applies the configured text
 * zoom and skips repeat URLs. No scroll listener is attached until a page finishes loading, and
 * each finished page gets a fresh ClipScrollListener. When the listener sees a long upward scroll,
 * the scroll listener is detached for 1.5 seconds and then replaced. Pausing the fragment clears
 * the remembered URL, so the next loadPage of the same address loads it again.
 */
package com.alvotra.livefootball.v2.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvotra.livefootball.R;
import com.alvotra.livefootball.v2.NewsActivity;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.cache.DeviceInfo;
import com.alvotra.livefootball.v2.component.DetectScrollWebView;

public class ClipFragment extends Fragment {
    private DetectScrollWebView webView = null;
    private String currentUrl = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root params are not resolved against a
        // container.
        View rootView = inflater.inflate(R.layout.v2_activity_livefootballclip, null);
        webView = (DetectScrollWebView) rootView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ClipWebViewClient());
        return rootView;
    }

    /**
     * Drops the listener, then attaches a new one 1500 ms later. Scrolls in that window are
     * ignored, and the new listener starts with a zero running total.
     */
    private void resetScrollListener() {
        webView.setOnEndScrollListener(null);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.setOnEndScrollListener(new ClipScrollListener());
            }
        }, 1500);
    }

    /**
     * Does nothing before onCreateView has set webView. The load is posted to the view's queue,
     * and a null URL or one equal to currentUrl is skipped, so repeated calls with one address
     * load it once.
     */
    public void loadPage(final String url) {
        if (webView != null) {
            applyTextZoom(AppConfig.getInstance().getWebZoom());
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (url != null && !url.equals(currentUrl)) {
                        currentUrl = url;
                        webView.loadUrl(currentUrl);
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Forgetting the URL lets loadPage reload the same address after the fragment resumes.
        currentUrl = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scroll tracking stays off until onPageFinished attaches a listener.
        webView.setOnEndScrollListener(null);
    }

    /**
     * Sums consecutive scroll deltas of one direction and acts once the sum passes the action bar
     * height. For example, with a height of 56 and downward deltas of 20, 20 and 20, the sum
     * becomes 20, then 40, then 60, which shows the progress indicator and resets the sum to 0.
     */
    class ClipScrollListener implements DetectScrollWebView.OnEndScrollListener {
        private int accumulatedScroll = 0;

        @Override
        public void onScrolled(int l, int t, int oldl, int oldt) {
            int deltaY = t - oldt;
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            // A positive product means this delta has the same sign as the running sum. A
            // direction change or a zero delta restarts the sum at this delta.
            if (accumulatedScroll * deltaY > 0) {
                accumulatedScroll += deltaY;
                int distance = accumulatedScroll;
                if (distance < 0) distance = -distance;
                if (t > oldt) {
                    //scroll down
                    if (distance > deviceInfo.getActionBarHeight()) {
                        ((NewsActivity) getActivity()).setProgressVisible(true);
                        accumulatedScroll = 0;
                    }
                } else if (t < oldt) {
                    //scroll up
                    if (distance > deviceInfo.getActionBarHeight()) {
                        ((NewsActivity) getActivity()).setProgressVisible(false);
                        accumulatedScroll = 0;
                        // Re-arms the listener via resetScrollListener on the UI thread after an
                        // upward trigger.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetScrollListener();
                            }
                        });

                    }
                }
            } else {
                accumulatedScroll = deltaY;
            }
        }
    }


    @SuppressWarnings("deprecation")
    public WebSettings.TextSize toTextSize(int textZoom) {
        WebSettings.TextSize textSize;
        switch (textZoom) {
            case 150:
                textSize = WebSettings.TextSize.LARGER;
                break;
            case 75:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 50:
                textSize = WebSettings.TextSize.SMALLEST;
                break;
            case 100:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            default:
                textSize = WebSettings.TextSize.LARGEST;
                break;
        }
        return textSize;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void applyTextZoom(int textZoom) {
        if (webView != null) {
            if (getActivity() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    WebSettings settings = webView.getSettings();
                    settings.setTextZoom(textZoom);
                } else {
                    webView.getSettings().setTextSize(toTextSize(textZoom));
                }
            }
        }
    }

    private class ClipWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")) {
                view.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.setOnEndScrollListener(new ClipScrollListener());
                        }
                    }
                });
            }
        }
    }
}
