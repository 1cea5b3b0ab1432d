/*
 * Launch screen that shows the welcome layout for about one second on a background thread, then
 * opens the license check screen for a result. Only a RESULT_OK answer starts PrinterFinder; the
 * splash finishes in every case. When the activity is only being brought back to the front of an
 * existing task, it finishes at once and skips both the delay and the license check.
 */
package com.epson.PFinder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.epson.PFinder.license.IprintLicenseInfo;
import com.epson.mobilephone.common.license.LicenseTopActivity;

/**
 * 起動画面
 *
 */
public class WellcomeScreenActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setContentView(R.layout.welcome);
	    // This flag is set when an existing task is brought forward, so the splash and license
	    // check do not run a second time.
	    if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0){
	    	finish();
	    }else{
	        Thread thr = new Thread(){
	  	      int wait = 0;

	  	      @Override
	  	      public void run(){
	  	        try{
	  	          super.run();
	  	          // Ten sleeps of 100 ms make the one-second delay; the finally block starts the
	  	          // license check even if the sleep is interrupted.
	  	          while(wait < 1000){
	  	            sleep(100);
	  	            wait += 100;
	  	          }
	  	        }
	  	        catch (Exception e){}
	  	        finally{
					startLicenseCheckActivity();
	  	        }
	  	      }
	  	    };
	  	    thr.start();

	    }
	}

	private static final int REQUEST_CODE_LICENSE_CHECK = 1;

	/*
	 * ライセンス確認画面を表示し、その結果を onActivityResult で受け取る。
	 */
	private void startLicenseCheckActivity() {

		IprintLicenseInfo.beforeLicenseCheck(getApplicationContext());

		Intent intent;
		// The stored license server value "Production" picks the library's default endpoint; any
		// other value builds a URL with app and act query parameters and passes its own
		// credentials.
		if (IprintLicenseInfo.getPreferenceLicenseServerValue().equals("Production")) {
			intent = LicenseTopActivity.getStartIntent(
					getApplicationContext(),
					new IprintLicenseInfo(),
					null,
					"finder");
		} else {
			final String LICENSE_URL = "https://license.example/appinfo/api/v1/legals/";
			final String LICENSE_APP = "licensecheck";
			final String LICENSE_ACT = "version_android";
			final String LICENSE_APPLICATION_SECRET = "YOUR_APPLICATION_SECRET";

			String licenseUrl = Uri.parse(LICENSE_URL).buildUpon()
					.appendQueryParameter("app", LICENSE_APP)
					.appendQueryParameter("act", LICENSE_ACT).build().toString();

			intent = LicenseTopActivity.getStartIntent(getApplicationContext(),
					new IprintLicenseInfo(),
					null,
					licenseUrl,
					"appinfo",
					LICENSE_APPLICATION_SECRET);
		}
		// The request code lets onActivityResult match this answer.
		startActivityForResult(intent, REQUEST_CODE_LICENSE_CHECK);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_CODE_LICENSE_CHECK:
				if (resultCode == RESULT_OK) {
					// アプリケーション本体を起動する
					Intent iIntent = new Intent(this, PrinterFinder.class);
					startActivity(iIntent);
				}
				// Runs for every result, so leaving the license screen without accepting also
				// closes the app.
				finish();
				break;
		}
	}
}
