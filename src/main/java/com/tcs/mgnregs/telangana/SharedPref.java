/*
 * Wraps a private preferences file named splanPrefs to save and read one QR number string across
 * app restarts.
 */
package com.tcs.mgnregs.telangana;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public SharedPref(Context ctx) {

        try {
            // If this lookup throws, both fields stay null and the accessors below fail with a
            // NullPointerException.
            mSharedPreferences = ctx.getSharedPreferences("splanPrefs", Context.MODE_PRIVATE);
            mEditor = mSharedPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getQRNumber() {
        // Returns an empty string when nothing has been saved.
        return mSharedPreferences.getString("qrNumberOfEditText", "");
    }

    public void setQRNumber(String qrNumber) {
        mEditor.putString("qrNumberOfEditText", qrNumber);
        // commit writes synchronously before it returns, so the value is persisted even if the
        // process ends right after.
        mEditor.commit();
    }
}
