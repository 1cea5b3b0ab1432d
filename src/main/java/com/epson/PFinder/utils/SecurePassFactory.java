/*
 * Keeps up to ten user-name/password pairs in encrypted shared preferences, each stored as a
 * password under a key of the form "<index>_<user name>". Saving removes an entry with the same
 * name but a different password, evicts the lowest index when the store is full, renumbers the
 * remaining keys to 0..n-1, and then adds the new pair under index n. Lookup scans the keys for a
 * matching user-name part and returns the stored password. The public methods obtain the store
 * through getEncryptedSharedPrefs, which also reassigns the shared static fields.
 */
package com.epson.PFinder.utils;

import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.epson.PFinder.PrinterFinderApp;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class SecurePassFactory {
    private static final String SECRET_SHARED_PREFS_NAME = "secret_shared_prefs_name";
    /**
     * Holds the most recently opened store. Each method reassigns it, and getEncryptedSharedPrefs
     * returns its previous value when opening fails.
     */
    static SharedPreferences mEncryptedSharedPreferences;
    static MasterKey mMasterKey;
    private static final int MAXIMUM_PASS_COUNT = 10;
    private static final String separator = "_";

    // Preference Key
    // The beginning is digit, the end is after the '_'.
    // It is important to become unique in Preference.
    // example:"1_A6321"

    public static void savePassToEncryptedSharedPrefs(String mUserName, String mPassWord) {
        Map<String, ?> preferencesMap;
        ArrayList<String> list = new ArrayList<>();
        boolean isExists = false;
        try {

        mEncryptedSharedPreferences = getEncryptedSharedPrefs();
        SharedPreferences.Editor editor;
        editor = mEncryptedSharedPreferences.edit();

            preferencesMap = mEncryptedSharedPreferences.getAll();


        // isExists starts true when the user name equals the password, which makes the final step
        // skip the write.
        isExists = mUserName.equals(mPassWord);

        if (preferencesMap != null) {
            for (Map.Entry<String, ?> entry : preferencesMap.entrySet()) {
                list.add(entry.getKey());
            }

            //sort key.
            Collections.sort(list);

            for (int i = 0; i < list.size(); i++) {
                String[] buf;
                buf = list.get(i).split(separator, 2);

                String passVal;
                passVal = mEncryptedSharedPreferences.getString(list.get(i), null);

                // Keys are "<index>_<user name>", so buf[1] is the user name, whole even when it
                // contains '_'.
                if (buf[1].equals(mUserName)) {
                    if (!passVal.equals(mPassWord)) {
                        //This removes older preferences to rewrite latest password.
                        editor.remove(list.get(i));
                        editor.apply();
                    }
                }

                if (buf[1].equals(mUserName)) {
                    if (passVal.equals(mPassWord)) {
                        // ↑This prevents saved same data to duplicated in preference.
                        isExists = true;
                    }
                }
            }
        }
        // If the number of saved preferences reaches 10, the oldest one will be deleted.
        // ↑This prevents preference to save a lot of passwords.
        if (getEncryptedSharedPrefs().getAll().size() >= MAXIMUM_PASS_COUNT && !isExists) {
            // Eviction uses the index prefix, so the pair with the smallest index goes first.
            deleteOldestPrefsData();
        }

        if (preferencesMap != null) {
            preferencesMap.clear();
        }
        list.clear();

        preferencesMap = mEncryptedSharedPreferences.getAll();

        if (preferencesMap != null) {
            for (Map.Entry<String, ?> entry : preferencesMap.entrySet()) {
                list.add(entry.getKey());
            }

            Collections.sort(list);

            // Compacts the sorted keys so that index i sits at position i. For example, after
            // "1_a" is removed, "0_x", "2_b" and "3_c" become "0_x", "1_b" and "2_c". This keeps
            // the next free index equal to the entry count used when adding.
            for(int i = 0; i < list.size(); i++){
                String[] buf;
                buf = list.get(i).split(separator, 2);

                if(Integer.parseInt(buf[0]) > i){
                    String passVal;
                    passVal = mEncryptedSharedPreferences.getString(list.get(i), null);

                    buf[0] = String.valueOf(i);
                    String newKey = buf[0] + separator + buf[1];
                    editor.remove(list.get(i));

                    list.set(i, newKey);
                    editor.putString(newKey, passVal);
                    editor.apply();
                }
            }
        }

        // add to preferences.
        if (!mUserName.isEmpty()) {
            // With entries 0 to 2 the size is 3, so the new key for "bob" is "3_bob". This depends
            // on the compaction above having left no gaps.
            String prefsKey = getEncryptedSharedPrefs().getAll().size() + separator + mUserName;
            if(!isExists) {
                editor.putString(prefsKey, mPassWord);
                editor.apply();
            }
        }
        } catch (NullPointerException e){
            // Only a NullPointerException is caught here, for example when getEncryptedSharedPrefs
            // returned null and edit() was called on it.
            EpLog.e("Null Pointer Exception", "getEncryptedSharedPrefs is null");
        }
    }

    /**
     * Returns the password for the given user name, or null when the store cannot be opened or no
     * key's name part matches. Keys are scanned in map order, so the last match found wins.
     */
    public static String getDecryptedSharedPreferencesVal(String mUserName) {
        SharedPreferences preferences;
        Map<String, ?> preferencesMap;
        ArrayList<String> list = new ArrayList<>();
        String mPassWord = null;

        preferences = getEncryptedSharedPrefs();
        mEncryptedSharedPreferences = preferences;
        if (preferences == null) {
            return null;
        }
        preferencesMap = preferences.getAll();

        if (preferencesMap == null) {
            return null;
        }
        for (Map.Entry<String, ?> entry : preferencesMap.entrySet()) {
            list.add(entry.getKey());
        }

        for (int i = 0; i < list.size(); i++) {
            String[] buf;
            buf = list.get(i).split(separator, 2);

            // A key without '_' does not fit the "<index>_<name>" form and is removed while
            // scanning.
            if (buf.length < 2) {
                SharedPreferences.Editor editor;

                editor = mEncryptedSharedPreferences.edit();
                editor.remove(list.get(i));
                editor.apply();

            } else {
                if (buf[1].equals(mUserName)) {
                    // The matched key replaces the user name for the remaining comparisons.
                    mUserName = list.get(i);
                    mPassWord = mEncryptedSharedPreferences.getString(mUserName, null);
                }
            }
        }

        return mPassWord;
    }

    /**
     * Removes the entry whose numeric prefix is smallest. It reads the first key without checking,
     * so it must only run while at least one entry is stored. Because the test is "<=", a tie goes
     * to the last such key in map iteration order.
     */
    private static void deleteOldestPrefsData(){
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        Map<String, ?> preferenceMap;
        ArrayList<String> preferenceKey = new ArrayList<>();
        String oldestPrefsKey = null;

        preferences = getEncryptedSharedPrefs();
        mEncryptedSharedPreferences = preferences;
        if (preferences == null) {
            return;
        }

        preferenceMap = mEncryptedSharedPreferences.getAll();

        for (Map.Entry<String, ?> entry : preferenceMap.entrySet()) {
            preferenceKey.add(entry.getKey());
        }

        String[] buf;
        buf = preferenceKey.get(0).split(separator);
        int oldest = Integer.parseInt(buf[0]);

        for(int i = 0; i < preferenceKey.size(); i++){
            buf = preferenceKey.get(i).split(separator);
            if(Integer.parseInt(buf[0]) <= oldest){
                oldest = Integer.parseInt(buf[0]);
                oldestPrefsKey = preferenceKey.get(i);
            }
        }

        editor = mEncryptedSharedPreferences.edit();
        editor.remove(oldestPrefsKey);
        editor.apply();
    }

    /**
     * Builds the master key and opens the encrypted store again on every call. If building the key
     * fails, the previous mMasterKey, possibly null, is passed on to create().
     */
    private static SharedPreferences getEncryptedSharedPrefs() {
        final PrinterFinderApp myApplication = PrinterFinderApp.getInstance();


        try {
           mMasterKey = new MasterKey.Builder(myApplication, "_androidx_security_master_key_")
                   .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                   .build();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        try {
            // AES256_SIV encrypts keys deterministically, so the same plaintext key always maps to
            // the same stored key and lookups by name work. Values use AES256_GCM. On failure the
            // exception is only printed, and the earlier static instance, possibly null, is
            // returned.
            mEncryptedSharedPreferences = EncryptedSharedPreferences.create(myApplication,SECRET_SHARED_PREFS_NAME,mMasterKey
                    , EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
                    ,EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }


        return mEncryptedSharedPreferences;
    }
}
