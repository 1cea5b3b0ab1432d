/*
 * Reuses the parent's onCreate for the toolbar, the title and the check of the LicenseInfo extra.
 * It then treats that type's document string as a URL, swaps the text view for a WebView and loads
 * it. When the device is offline, it shows a two-button dialog instead; both answers finish the
 * screen, the negative one after copying the URL.
 */
package com.epson.mobilephone.common.license;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;

/**
 * Shows a {@link LicenseInfo} document page (type 1 EULA, 2 privacy statement) from the web, in the
 * screen of {@link InfoDisplayActivity}. With a staging id and password the page is asked for with
 * Basic authentication. Offline, it offers to close or to copy the page's URL.
 */
public class InfoWebDisplayActivity extends InfoDisplayActivity implements OffLineTwoButtonDialogFragment.OnClickDialogButtonListener {

    private static final String KEY_STAGING_SERVER_ID = "staging_server_id";
    private static final String KEY_STAGING_SERVER_PWD = "staging_server_pwd";

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent finished because the LicenseInfo extra was missing; going on would call
        // getDocumentString on null and throw.
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        int type = intent.getIntExtra(KEY_DOCUMENT_TYPE, 0);
        mUrl = ((LicenseInfo) intent.getSerializableExtra(KEY_LICENSE_INFO)).getDocumentString(this, type);

        findViewById(R.id.mainScrollView).setVisibility(View.GONE);
        WebView webView = findViewById(R.id.mainWebView);
        webView.setVisibility(View.VISIBLE);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());

        if (!Util.isDeviceOnline(this)) {
            // Only on first creation, since after recreation the fragment manager restores the
            // dialog and showing it again would add a second copy.
            if (savedInstanceState == null) {
                // Type 2 picks the privacy dialog; every other type, 1 included, picks the EULA
                // one.
                OffLineTwoButtonDialogFragment.show(this, type == 2
                        ? OffLineTwoButtonDialogFragment.DIALOG_TAG_UNABLE_PRIVACY_DISPLAY
                        : OffLineTwoButtonDialogFragment.DIALOG_TAG_UNABLE_EULA_DISPLAY, mUrl);
            }
            return;
        }

        // With an id but no password extra, the concatenation writes the text null as the
        // password.
        String id = intent.getStringExtra(KEY_STAGING_SERVER_ID);
        if (id == null) {
            webView.loadUrl(mUrl);
        } else {
            // Example: id a and password b give a:b, sent as Basic YTpi; NO_WRAP keeps a line
            // break out of the header.
            String auth = id + ":" + intent.getStringExtra(KEY_STAGING_SERVER_PWD);
            webView.loadUrl(mUrl, Collections.singletonMap("Authorization",
                    "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP)));
        }
    }

    @Override
    public void onClickNegative(OffLineTwoButtonDialogFragment dialogFragment, String fragmentTag) {
        // mUrl was set before the dialog could show, so the copied text is the page address.
        Util.copyToClipboard(this, mUrl);
        finish();
    }

    @Override
    public void onClickPositive(OffLineTwoButtonDialogFragment dialogFragment, String fragmentTag) {
        finish();
    }

    /**
     * Passes null credentials, so onCreate loads the page without an Authorization header.
     */
    public static Intent getStartIntent(Context context, LicenseInfo licenseInfo, int type) {
        return getStartIntent(context, licenseInfo, type, null, null);
    }

    public static Intent getStartIntent(Context context, LicenseInfo licenseInfo, int type, String id, String password) {
        Intent intent = new Intent(context, InfoWebDisplayActivity.class);
        intent.putExtra(KEY_LICENSE_INFO, licenseInfo);
        intent.putExtra(KEY_DOCUMENT_TYPE, type);
        intent.putExtra(KEY_STAGING_SERVER_ID, id);
        intent.putExtra(KEY_STAGING_SERVER_PWD, password);
        return intent;
    }
}
