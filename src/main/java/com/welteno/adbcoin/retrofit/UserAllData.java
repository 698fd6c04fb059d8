package com.welteno.adbcoin.retrofit;

/**
 * The reply of user_data.php: a status and the user's data.
 */
public class UserAllData {

    private boolean status;
    private UserData data;

    public boolean isStatus() {
        return status;
    }

    public UserData getData() {
        return data;
    }
}
