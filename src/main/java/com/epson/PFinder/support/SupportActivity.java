/*
 * Serves as the support menu. onCreate makes this activity the click listener for six layout rows,
 * and onClick sends each row to one destination. License and privacy go to a web document viewer
 * with type 1 or 2. The open-source list goes to InfoDisplayActivity with type 3. Trademark and
 * service cancellation open as external ACTION_VIEW URLs, and About starts SupportAboutActivity.
 */
package com.epson.PFinder.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.epson.PFinder.ActivityIACommon;
import com.epson.PFinder.CommonDefine;
import com.epson.PFinder.R;
import com.epson.PFinder.license.IprintLicenseInfo;
import com.epson.PFinder.utils.ViewUtils;
import com.epson.mobilephone.common.license.InfoDisplayActivity;
import com.epson.mobilephone.common.license.InfoWebDisplayActivity;

public class SupportActivity extends ActivityIACommon implements CommonDefine, View.OnClickListener {

    private static final String TRADEMARK_HEAD_URL = "https://support.epson.net/appinfo/trademark/";
    private static final String CANCEL_EPSON_SERVICE_HEAD_URL = "https://support.epson.net/appinfo/finder/unsubscribe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_support);

        setActionBar(R.string.title_support, true);
        ViewUtils.setWindowInsets(this);

        // Each row shares this single listener; onClick tells them apart by view ID, and an
        // unmatched ID does nothing.
        findViewById(R.id.linearLayoutLicense).setOnClickListener(this);
        findViewById(R.id.linearLayoutOSS).setOnClickListener(this);
        findViewById(R.id.linearLayoutTrademark).setOnClickListener(this);
        findViewById(R.id.linearLayoutPrivacy).setOnClickListener(this);
        findViewById(R.id.linearLayoutCancelEpsonService).setOnClickListener(this);
        findViewById(R.id.linearLayoutAbout).setOnClickListener(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearLayoutLicense) {
            startDocumentDisplayActivity(1);
        } else if (v.getId() == R.id.linearLayoutOSS) {
            startActivity(InfoDisplayActivity.getStartIntent(this, new IprintLicenseInfo(), 3));
        } else if (v.getId() == R.id.linearLayoutTrademark) {
            Uri uri = Uri.parse(TRADEMARK_HEAD_URL);
            // ACTION_VIEW with an https URI lets the system choose a browser outside the app.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (v.getId() == R.id.linearLayoutCancelEpsonService) {
            Uri uri = Uri.parse(CANCEL_EPSON_SERVICE_HEAD_URL);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (v.getId() == R.id.linearLayoutPrivacy) {
            startDocumentDisplayActivity(2);
        } else if (v.getId() == R.id.linearLayoutAbout) {
            Intent intent = new Intent(this, SupportAboutActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Chooses the intent by the license server preference. When it equals "Production" the
     * three-argument intent is used; any other value adds two extra strings to the call.
     */
    private void startDocumentDisplayActivity(int type) {
        IprintLicenseInfo info = new IprintLicenseInfo();
        Intent intent;
        if(IprintLicenseInfo.getPreferenceLicenseServerValue().equals("Production")) {
            intent = InfoWebDisplayActivity.getStartIntent(this, info, type);
        } else {
            intent = InfoWebDisplayActivity.getStartIntent(this, info, type, "appinfo", "PASSWORD_PLACEHOLDER");
        }
        startActivity(intent);
    }

    /**
     * Resource-ID variant: wraps the title and document IDs in LicenseData and passes them to
     * InfoDisplayActivity's two-argument intent.
     */
    private void startDocumentDisplayActivity(int titleId, int documentId) {
        startActivity(InfoDisplayActivity.getStartIntent(this, new LicenseData(titleId, documentId)));
    }

}
