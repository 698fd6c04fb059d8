package com.welteno.adbcoin.retrofit;

/**
 * The reply of the account and transfer calls. userData is [id, name, email, wallet] after a
 * login; code is the one-time code of a password reset.
 */
public class LogOrRegisterMsg {

    private boolean status;
    private String msg;
    private String[] userData;
    private String code;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String[] getUserData() {
        return userData;
    }

    public String getCode() {
        return code;
    }
}
