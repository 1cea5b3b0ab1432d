/*
 * Builds the About screen. It fills a version line from the installed package's versionName and
 * two build strings. It shows a registration number and a tappable government link only when the
 * default locale is Chinese, China, in Hans script, and hides them otherwise. The package lookup
 * picks its PackageManager overload by SDK level, and a failed lookup leaves the version view as
 * the layout defines it.
 */
package com.epson.PFinder.support;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.epson.PFinder.ActivityIACommon;
import com.epson.PFinder.R;
import com.epson.PFinder.utils.ViewUtils;

import java.util.Locale;

public class SupportAboutActivity extends ActivityIACommon {

    /**
     * Shown verbatim as the registration text when the Simplified Chinese locale check passes.
     */
    private static final String CHINA_REGISTRATION_NUMBER = "APP备案编号: 沪ICP备14007641号-14A";

    private static final String CHINA_LINKAGE_APP_HEAD = "查询链接: ";
    private static final String URL_CHINA_LINKAGE_APP = "https://beian.miit.gov.cn/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_about);

        setActionBar(R.string.tv_help_about, true);
        ViewUtils.setWindowInsets(this);

        String strVersion = "";
        try {
            PackageInfo packageInfo;
            // API 33 and later take the flags wrapped in PackageInfoFlags, and older releases take
            // the plain int; both request GET_META_DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            }
            // There is no separator between build_type and build_count, so for example versionName
            // 1.2.0, build_type R and build_count 5 give the about_ver text followed by " 1.2.0
            // (R5)".
            strVersion = getResources().getString(R.string.about_ver) + " " + packageInfo.versionName + " (" + getString(R.string.build_type) + getString(R.string.build_count) + ")";
            // The view is set inside the try, so on NameNotFoundException it keeps its layout
            // text.
            TextView version = findViewById(R.id.version);
            version.setText(strVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView registrationNumber = findViewById(R.id.registration_number);
        TextView appLinkageToGovt= findViewById(R.id.app_linkage_to_govt);
        TextView appLinkageToGovtHead= findViewById(R.id.app_linkage_to_govt_head);

        // The underline spans the whole URL, so the text looks like a link; the click listener
        // below makes it act as one.
        SpannableString content = new SpannableString(URL_CHINA_LINKAGE_APP);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        if (isSimplifiedChinese()) {
            registrationNumber.setText(CHINA_REGISTRATION_NUMBER);
            registrationNumber.setVisibility(View.VISIBLE);
            appLinkageToGovtHead.setText(CHINA_LINKAGE_APP_HEAD);
            appLinkageToGovtHead.setVisibility(View.VISIBLE);
            appLinkageToGovt.setText(content);
            appLinkageToGovt.setVisibility(View.VISIBLE);
            appLinkageToGovt.setClickable(true);

            appLinkageToGovt.setOnClickListener(view -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(URL_CHINA_LINKAGE_APP));
                startActivity(browserIntent);
            });
        } else {
            // INVISIBLE keeps the views' space in the layout, unlike GONE, so the rest of the
            // screen does not shift between locales.
            registrationNumber.setVisibility(View.INVISIBLE);
            appLinkageToGovtHead.setVisibility(View.INVISIBLE);
            appLinkageToGovt.setVisibility(View.INVISIBLE);
            appLinkageToGovt.setClickable(false);
        }
    }

    /**
     * All three parts must match. A plain zh_CN locale with no script has an empty script string
     * and returns false, and zh_TW fails on the country.
     */
    private boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();
        return language.equals("zh") && country.equals("CN") && script.equalsIgnoreCase("Hans");
    }

}
