/*
 * Callers build the start intent with one of the two getStartIntent forms. onCreate reads the
 * extras back, preferring a TitleAndDocument over a LicenseInfo and type, and puts the resolved
 * title and text into the toolbar and the content view. Up closes the screen.
 */
package com.epson.mobilephone.common.license;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;

/**
 * Shows a document held in the app: one of the {@link LicenseInfo} documents (type 1 EULA,
 * 2 privacy statement, 3 open-source licences), or a {@link TitleAndDocument}.
 */
public class InfoDisplayActivity extends AppCompatActivity {

    /**
     * These two keys are package-visible so InfoWebDisplayActivity writes and reads the same
     * extras.
     */
    static final String KEY_LICENSE_INFO = "license_info";
    static final String KEY_DOCUMENT_TYPE = "document_type";
    private static final String KEY_TITLE_AND_DOCUMENT = "title_and_document";

    /**
     * Travels as an intent extra, so every field of an implementation must be serializable too.
     */
    public interface TitleAndDocument extends Serializable {
        String getTitle(Context context);

        String getDocumentString(Context context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_display);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Not null here, because the toolbar was just set as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String title;
        String document;
        TitleAndDocument titleAndDocument = (TitleAndDocument) intent.getSerializableExtra(KEY_TITLE_AND_DOCUMENT);
        // A TitleAndDocument extra wins, and the LicenseInfo extras are then not read at all.
        if (titleAndDocument != null) {
            title = titleAndDocument.getTitle(this);
            document = titleAndDocument.getDocumentString(this);
        } else {
            LicenseInfo licenseInfo = (LicenseInfo) intent.getSerializableExtra(KEY_LICENSE_INFO);
            // A missing type reads as 0, which getDocumentTitle turns into a null title.
            int type = intent.getIntExtra(KEY_DOCUMENT_TYPE, 0);
            if (licenseInfo == null) {
                // Without a LicenseInfo there is nothing to show. Returning leaves the content
                // unset, and a subclass checks isFinishing to stop as well.
                finish();
                return;
            }
            title = getDocumentTitle(this, type);
            document = licenseInfo.getDocumentString(this, type);
        }
        setTitle(title);
        ((TextView) findViewById(R.id.contentText)).setText(document);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @return the title of a {@link LicenseInfo} document type, or null for an unknown type.
     */
    static String getDocumentTitle(Context context, int type) {
        // For example, type 2 gives the privacy statement title, while 0 or 4 give null, which
        // setTitle then receives.
        switch (type) {
            case 1:
                return context.getString(R.string.EULA_Title);
            case 2:
                return context.getString(R.string.Privacy_Statement_Title);
            case 3:
                return context.getString(R.string.OSS_License_Title);
            default:
                return null;
        }
    }

    /**
     * The type is passed through as given and is not checked against 1 to 3.
     */
    public static Intent getStartIntent(Context context, LicenseInfo licenseInfo, int type) {
        Intent intent = new Intent(context, InfoDisplayActivity.class);
        intent.putExtra(KEY_LICENSE_INFO, licenseInfo);
        intent.putExtra(KEY_DOCUMENT_TYPE, type);
        return intent;
    }

    public static Intent getStartIntent(Context context, TitleAndDocument titleAndDocument) {
        Intent intent = new Intent(context, InfoDisplayActivity.class);
        intent.putExtra(KEY_TITLE_AND_DOCUMENT, titleAndDocument);
        return intent;
    }
}
