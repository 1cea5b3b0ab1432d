/*
 * An Activity that only asks for Android runtime permissions and hands the outcome back to the
 * screen that started it. Callers use the static requestPermission helpers, which put the
 * permission names in the intent under KEY_PERMISSIONS and start it for a result. onCreate sends
 * the system request, and onRequestPermissionsResult sets RESULT_OK or RESULT_CANCELED with detail
 * extras, then finishes. The other static helpers check grant state without any dialog or open the
 * app's system settings page.
 */
package com.epson.PFinder.easyconnect.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.epson.PFinder.utils.StartActivityForResult;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityRequestPermission extends Activity {
    private static final String TAG = "ActivityRequestPermission";
    private static final int ID_ENABLED_PERMISSION = 1;
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    public static final String KEY_REQUEST_PERMISSIONS = "KEY_REQUEST_PERMISSIONS";
    public static final String KEY_GRANT_RESULTS = "KEY_GRANT_RESULTS";
    public static final String KEY_NEVER_ASK_AGAIN = "KEY_NEVER_ASK_AGAIN";
    public static final String KEY_NEVER_ASK_AGAINS = "KEY_NEVER_ASK_AGAINS";
    /**
     * Default request code used by the requestPermission overloads that take none; the caller sees
     * it again in its result callback.
     */
    public static final int RESULT_RUNTIMEPERMMISSION = 0x8001;
    /**
     * Set in onCreate from the current coarse-location grant and read and set in
     * checkNeverAskAgain, so the location adjustment there applies at most once per activity
     * instance.
     */
    boolean coarseAskedAndGranted = false;
    /**
     * Preference file and key written only when NEARBY_WIFI_DEVICES is denied and no rationale
     * would be shown, so other code can avoid asking again.
     */
    public static final String DONOTASKAGAINNEARBY = "DONOTASKAGAINNEARBY";
    public static final String NEARBY_WIFI_PREFS = "NearbyWifiPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if(intent!=null ) {
            // The same extra is read again in onRequestPermissionsResult through getIntent, and
            // ID_ENABLED_PERMISSION is the request code that callback checks.
            ArrayList<String> permissions  = intent.getExtras().getStringArrayList(KEY_PERMISSIONS);
            requestPermissions(permissions.toArray(new String[0]), ID_ENABLED_PERMISSION);
        } else {
            finish();
        }
        // Remember whether coarse location was already granted before this request
        coarseAskedAndGranted = checkPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored: no result is set and the activity is not
        // finished here.
        if (requestCode ==  ID_ENABLED_PERMISSION) {
            boolean neverAskAgain;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // Only the first entry is checked; when it is NEARBY_WIFI_DEVICES, this branch
                // decides the result and the result carries only KEY_REQUEST_PERMISSIONS.
                if (permissions.length > 0 && permissions[0].equals(android.Manifest.permission.NEARBY_WIFI_DEVICES)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra(KEY_REQUEST_PERMISSIONS, permissions);
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setResult(RESULT_OK, mIntent);
                    } else {
                        // After a denial, a false rationale means the system will no longer show
                        // the dialog for this permission.
                        neverAskAgain = !shouldShowRequestPermissionRationale(android.Manifest.permission.NEARBY_WIFI_DEVICES);
                        if(neverAskAgain) {
                            SharedPreferences pref = getApplicationContext().getSharedPreferences(NEARBY_WIFI_PREFS, MODE_PRIVATE);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean(DONOTASKAGAINNEARBY, true);
                            edit.apply();
                        }
                        setResult(Activity.RESULT_CANCELED, mIntent);
                    }
                    finish();
                    return;
                }
            }

            ArrayList<String> permList = getIntent().getExtras().getStringArrayList(KEY_PERMISSIONS);
            int count = 0;
            for(int index =0;index<permissions.length;index++){
                // A permission counts only if it was in the requested list and granted; for
                // example, fine and coarse both granted gives count 2 of 2 and plain RESULT_OK,
                // while one denial gives 1 of 2 and the cancelled path.
                if(permList.contains(permissions[index]) && grantResults[index] == PackageManager.PERMISSION_GRANTED){
                    count++;
                }
            }
            if(count == permissions.length){
                setResult(Activity.RESULT_OK);
                finish();
            }else{
                // True if any single denied permission is blocked, not only when all are; a granted
                // one has no rationale and does not count.
                neverAskAgain =false;
                for(int index =0;index<permissions.length;index++){
                    if(grantResults[index] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[index])){
                        neverAskAgain =true;
                        break;
                    }
                }
                // Per-permission flags in the same order as permissions, including the Android 12
                // location adjustment.
                boolean[] neverAskAgains = checkNeverAskAgain(permissions);

                // The caller reads these four extras to tell which permissions failed and whether
                // it should send the user to settings.
                Intent mIntent = new Intent();
                mIntent.putExtra(KEY_NEVER_ASK_AGAIN, neverAskAgain);
                mIntent.putExtra(KEY_REQUEST_PERMISSIONS, permissions);
                mIntent.putExtra(KEY_GRANT_RESULTS, grantResults);
                mIntent.putExtra(KEY_NEVER_ASK_AGAINS,neverAskAgains);
                setResult(Activity.RESULT_CANCELED, mIntent);
                finish();
            }
        }
    }

    /**
     * Builds one flag per permission, true when the system would show no rationale. From Android
     * 12 on, if a location permission was asked, fine location is still denied, coarse is now
     * granted and coarse was not granted at onCreate, all flags can be cleared. This happens when
     * the first two flags are both set, or when fine still has a rationale and coarse does not, so
     * granting only approximate location is not reported as a permanent block.
     */
    private boolean[] checkNeverAskAgain(String[] permissions){
        boolean[]  neverAskAgains=new boolean[permissions.length];
        Arrays.fill(neverAskAgains, false);

        for(int i=0;i<permissions.length;i++){
            neverAskAgains[i] = !shouldShowRequestPermissionRationale(permissions[i]);
        }

        // On Android 12+, only coarse location granted on the first grant: do not report never-ask-again
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            boolean target = false;
            for(int i=0;i<permissions.length;i++){
                if( permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) ){
                    target = true;
                }
            }

            if(target) {
                if ( !checkPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) &&
                        checkPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}) ) {
                    if(!coarseAskedAndGranted) {
                        // Set first, so a second call in the same instance cannot clear the flags
                        // again.
                        coarseAskedAndGranted = true;
                        if( (neverAskAgains[0] && neverAskAgains[1]) ||
                            (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) ) {
                            Arrays.fill(neverAskAgains, false);
                        }
                    }
                }
            }
        }
        return neverAskAgains;
    }

    /**
     * Same rationale test for any Activity, without the location adjustment, for callers outside
     * this activity.
     */
    public static boolean[] checkNeverAskAgains(Activity activity, String[] permissions){
        boolean[]  neverAskAgains=new boolean[permissions.length];
        Arrays.fill(neverAskAgains, false);

        for(int i=0;i<permissions.length;i++){
            neverAskAgains[i] = !ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[i]);
        }
        return neverAskAgains;
    }


    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public static boolean checkPermission(Context context, String[] permissions){
        for(String permission : permissions){
            if (ContextCompat.checkSelfPermission(context, permission )!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    public static int[] checkPermissions(Context context, String[] permissions){
        int[] grantResultPermissions =new int[permissions.length];
        Arrays.fill(grantResultPermissions, -1);//PackageManager.PERMISSION_DENIED

        for(int i=0;i< permissions.length;i++){
            grantResultPermissions[i] = ContextCompat.checkSelfPermission(context, permissions[i] );
        }
        return grantResultPermissions;
    }

    public static boolean checkPermissionGranted(Context context, String permission){
        if(ContextCompat.checkSelfPermission(context, permission ) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
      return false;
    }

    public static void requestPermission(Activity activity, String[] permissions) {
        requestPermission(activity,permissions, RESULT_RUNTIMEPERMMISSION);

    }
    /**
     * The names are wrapped in an ArrayList because onCreate reads them with getStringArrayList;
     * the outcome arrives in the activity's onActivityResult under the given request code.
     */
    public static void requestPermission(Activity activity, String[] permissions, int resultRuntimepermmission) {
        Intent intent = new Intent(activity, ActivityRequestPermission.class);
        ArrayList<String> permissionsList = new ArrayList<String>( Arrays.asList(permissions));
        intent.putExtra(KEY_PERMISSIONS, permissionsList);
        activity.startActivityForResult(intent, resultRuntimepermmission);
    }

    public static void requestPermission( StartActivityForResult<Intent, ActivityResult> startActivityForResult, Fragment fragment, String[] permissions) {
        requestPermission(startActivityForResult, fragment, permissions, RESULT_RUNTIMEPERMMISSION);
    }

    /**
     * Same as the Activity form, but launched through the launcher wrapper; the fragment only
     * supplies the Activity used as the intent's context.
     */
    public static void requestPermission( StartActivityForResult<Intent, ActivityResult> startActivityForResult, Fragment fragment, String[] permissions, int resultRuntimepermmission) {
        Intent intent = new Intent(fragment.getActivity(), ActivityRequestPermission.class);
        ArrayList<String> permissionsList = new ArrayList<String>( Arrays.asList(permissions));
        intent.putExtra(KEY_PERMISSIONS, permissionsList);
        startActivityForResult.startActivityForResultLauncher(intent, resultRuntimepermmission);
    }

    /**
     * Opens this app's details page in system settings, where permissions blocked by
     * never-ask-again can still be granted. A non-null fragment selects the launcher path,
     * otherwise the activity starts it; the package name always comes from activity.
     */
    public static void ApplicationDetailsSettings(StartActivityForResult<Intent, ActivityResult> startActivityForResult, Activity activity, Fragment fragment, int requestCode){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        if(fragment!=null){
            startActivityForResult.startActivityForResultLauncher(intent, requestCode);
        }else{
            activity.startActivityForResult(intent, requestCode);
        }

    }


}
