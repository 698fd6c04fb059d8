package com.welteno.adbcoin.kyc.models;

/**
 * The server's reply to a document upload.
 */
public class DocData {

    private boolean status;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
