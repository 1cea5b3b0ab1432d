/*
 * Shows a web page in a WebView once the fragment's layout has been laid out, and hides the
 * progress indicator when loading finishes. The page load and JavaScript setting run inside a
 * one-shot global layout listener. The back key sends STATE_BACK to mNotifyFragmentListener
 * without a bundle.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

public class WebSnSiteFragment extends EasyConnectBaseFragment {

    String LOGTAG = "Log_" + getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.easyconnect_fragment_web_sn_site, container, false);

        if (view != null) {

            // The WebView setup waits for the first global layout pass of the inflated view rather
            // than running inside onCreateView.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first, so the page is loaded once even though
                    // global layout fires again on every later layout change.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    WebView webView = view.findViewById(R.id.web_sn_site_webview);
                    String url = "https://support.printer.example/sn_connect/";
                    webView.loadUrl(url);
                    WebViewClient webViewClient = new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            // onPageFinished runs for each finished page load, so the progress
                            // indicator is hidden again after any later navigation.
                            showProgress(false);
                        }
                    };
                    webView.setWebViewClient( webViewClient);

                    // JavaScriptを有効に
                    WebSettings webSettings = webView.getSettings();
                    // getSettings is checked for null before use, and JavaScript is switched on
                    // only when it is currently off.
                    if( null != webSettings) {
                        boolean javaScriptEnabled = webSettings.getJavaScriptEnabled();
                        if (!javaScriptEnabled) {
                            webSettings.setJavaScriptEnabled(true);
                        }
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onEventBackPressed() {
        mNotifyFragmentListener.onNotifyChangeStage(WebSnSiteFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK,null);
    }
}
