package com.welteno.adbcoin.Sessions;

import android.content.Context;
import android.content.SharedPreferences;

import com.welteno.adbcoin.retrofit.UserInfo;

import java.util.Date;

/**
 * The signed-in user, the password-reset code and the app lock, kept in SharedPreferences.
 */
public class Sessions {

    private final SharedPreferences preferences;

    public Sessions(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setLoginData(UserInfo info) {
        preferences.edit()
                .putInt("id", info.getId())
                .putString("wallet", info.getWallet())
                .apply();
    }

    /**
     * Before anyone has logged in this is an empty UserInfo: id 0 and an empty wallet.
     */
    public UserInfo getLoginData() {
        return new UserInfo(preferences.getInt("id", 0), preferences.getString("wallet", ""), "", "");
    }

    /**
     * Stores the code with the email it was sent to and the time it was stored.
     */
    public void setOneTimeCode(String code, String email) {
        preferences.edit()
                .putString("code", code)
                .putString("code_email", email)
                .putString("code_date", String.valueOf(new Date().getTime()))
                .apply();
    }

    /**
     * true gives the code, false the time it was stored, in milliseconds.
     */
    public String getOneTimeCode(boolean code) {
        return code ? preferences.getString("code", "") : preferences.getString("code_date", "0");
    }

    public String getForgotPassEmail() {
        return preferences.getString("code_email", "");
    }

    public void setSecurityType(String type) {
        preferences.edit().putString("security_type", type).apply();
    }

    public void setSecurityCode(String code) {
        preferences.edit().putString("security_code", code).apply();
    }

    public String getSecurityCode() {
        return preferences.getString("security_code", "");
    }
}
