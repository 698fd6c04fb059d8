/*
 * Stores the whole record as one Gson JSON string under "data" in the private "kyc" preferences.
 * Each save replaces the previous record, and each read builds a new MainData, which must be saved
 * again for any changes to persist.
 */
package com.welteno.adbcoin.kyc.Sessions;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welteno.adbcoin.kyc.models.MainData;

/**
 * Keeps one identity verification record in SharedPreferences, as JSON.
 */
public class KYCSessions {

    private final SharedPreferences preferences;

    public KYCSessions(Context context) {
        preferences = context.getSharedPreferences("kyc", Context.MODE_PRIVATE);
    }

    public void setUserDocVerificationData(MainData data) {
        preferences.edit().putString("data", new Gson().toJson(data)).apply();
    }

    /**
     * null while nothing has been saved.
     */
    public MainData getUserDocVerificationData() {
        return new Gson().fromJson(preferences.getString("data", null), MainData.class);
    }
}
