/*
 * Derives two Wi-Fi Direct SSIDs and an 8-digit numeric passphrase from a 12-hex-digit MAC-style
 * string. The constructor only stores the string; the first getter whose field is still empty runs
 * mactossidpassword, which fills all four fields at once. Both SSIDs are the last four bytes in
 * uppercase hex under two prefixes, e.g. 0011223344AA gives DIRECT-223344AA and
 * DIRECT-22-EPSON-3344AA. The passphrase comes from an MD5 digest of the byte-reversed MAC
 * followed by the salt bytes.
 */
package com.epson.PFinder.easyconnect.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/*
	MARK: MD5 hash
*/

public class MD5_Hash {

    private static final int    MD5_DIGEST_LENGTH = 16;
    private static final int    MAC_ADDRESS_SIZE             =    6;
    private static final int    SALT_LEN                     =    20;
    /**
     * This is the 26-byte buffer that gets hashed: six MAC bytes followed by twenty salt bytes.
     */
    private static final int    REVERT_MAC_ADDRESS_SIZE      =    MAC_ADDRESS_SIZE + SALT_LEN;
    private static final int    PASSPHRASE_LEN               =    8;
    private final        byte[] password_seed_salt           =    { };

    // SSID prefix
    private static final String DIRECT_SSID_PREFIX_FORMAT_TYPE1 = "DIRECT-%02X%02X%02X%02X";
    private static final String DIRECT_SSID_PREFIX_FORMAT_TYPE2 = "DIRECT-%02X-EPSON-%02X%02X%02X";

    /**
     * The table length (10) is the modulus that turns each digest byte into one passphrase
     * character.
     */
    private final char[] acCharacterTblPassphraseCL1 = {
            '0','1','2','3','4','5','6','7','8','9'
    };

    private String mMacAddress;
    private String mSsid_type1;
    private String mPassword_type1;
    private String mSsid_type2;
    private String mPassword_type2;


    /**
     * Stores the string without checking it. Anything not exactly 12 characters leaves every
     * getter returning an empty string. A 12-character string with non-hex characters makes the
     * first getter throw NumberFormatException, and null makes it throw NullPointerException.
     */
    public MD5_Hash(String qr) { //コンストラクタ
        this.mMacAddress = qr;
        this.mSsid_type1 = "";
        this.mSsid_type2     = "";
        this.mPassword_type1     = "";
        this.mPassword_type2     = "";

    }

    /*
      MARK: EasyConnectMD5Hash
    */

    public String getSsid_type1() {
        // An empty field means either not yet computed or rejected input, so in the second case
        // every such call repeats the attempt.
        if ( mSsid_type1.isEmpty() ) {
            mactossidpassword();
        }

        return mSsid_type1;
    }

    public String getPassword_type1() {
        if ( mPassword_type1.isEmpty() ) {
            mactossidpassword();
        }

        return mPassword_type2;
    }

    public String getSsid_type2() {
        if ( mSsid_type2.isEmpty() ) {
            mactossidpassword();
        }
        return mSsid_type2;
    }

    public String getPassword_type2() {
        if ( mPassword_type2.isEmpty() ) {
            mactossidpassword(); // 同じ
        }

        return mPassword_type2;
    }

    private void mactossidpassword() {
        if ( !mMacAddress.isEmpty() && mMacAddress.length() == 12) {

            byte MacAddress[]    =   new byte[MAC_ADDRESS_SIZE];

            // Each pair of hex digits becomes one byte. Values above 7F turn negative in the byte
            // cast, e.g. "AA" is 170, stored as -86; %02X still prints it as AA.
            for ( int i = 0; i < mMacAddress.length(); i+= 2) {
                String part    =   mMacAddress.substring(i, (i + 2));
                MacAddress[i / 2] = (byte)Integer.parseInt(part, 16);
            }

            /*  type1 SSID    */
            mSsid_type1 = String.format (Locale.US, DIRECT_SSID_PREFIX_FORMAT_TYPE1
                    , MacAddress[MAC_ADDRESS_SIZE - 4]
                    , MacAddress[MAC_ADDRESS_SIZE - 3]
                    , MacAddress[MAC_ADDRESS_SIZE - 2]
                    , MacAddress[MAC_ADDRESS_SIZE - 1]
            );

            /* type2 SSID */
            mSsid_type2 = String.format (Locale.US, DIRECT_SSID_PREFIX_FORMAT_TYPE2
                    , MacAddress[MAC_ADDRESS_SIZE - 4]
                    , MacAddress[MAC_ADDRESS_SIZE - 3]
                    , MacAddress[MAC_ADDRESS_SIZE - 2]
                    , MacAddress[MAC_ADDRESS_SIZE - 1]
            );

            //  MAC Address & #20 Salt ( size = 26 )
            byte BeforeData[] = new byte[REVERT_MAC_ADDRESS_SIZE];

            //  Wifi_Direct_Point specification : Little_Endian -> Big_Endian
            for (int i = 0; i < MAC_ADDRESS_SIZE; i++ ) {
                // Copies the MAC bytes in reverse order: 00 11 22 33 44 AA becomes AA 44 33 22 11
                // 00 at the start of the hashed buffer.
                BeforeData[i]    =   MacAddress[MAC_ADDRESS_SIZE - 1 - i];
            }
            // #20 Salt
            System.arraycopy(password_seed_salt, 0, BeforeData, MAC_ADDRESS_SIZE, password_seed_salt.length); 

            try {
                MessageDigest mdigest  = MessageDigest.getInstance("MD5");
                mdigest.update(BeforeData);

                byte[] md5digest = mdigest.digest();

                long           cl   = 0;
                char[]         passphrase    =   new char[PASSPHRASE_LEN];
                int counter = 0;
                // cl++ is tested before the body runs, hence the cl-1 index. The loop runs
                // PASSPHRASE_LEN (8) times and uses digest bytes 0 to 7, since 8 is below the
                // 16-byte digest length.
                while ( counter < MD5_DIGEST_LENGTH && PASSPHRASE_LEN > cl++ ) {
                    // Masking with 0xFF makes the byte 0 to 255 before the modulo, e.g. 0xAB is
                    // 171 and 171 % 10 = 1, giving '1'. Without the mask, negative bytes would
                    // give negative table indexes.
                    int num = md5digest[counter] & 0xFF;
                    passphrase[(int) cl-1] = acCharacterTblPassphraseCL1[(int) (num % (acCharacterTblPassphraseCL1.length))];
                    counter++;
                }


                mPassword_type1     = String.valueOf(passphrase); //sendのpassword
                // Both password fields receive the same passphrase; only the SSIDs differ by type.
                mPassword_type2     =    String.valueOf(passphrase);

            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable, the SSIDs are already set but the passwords stay empty,
                // so the password getters retry on every call.
                e.printStackTrace();
            }

        }
    }



}
