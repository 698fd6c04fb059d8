package com.welteno.adbcoin.retrofit;

import java.util.List;

/**
 * The user's wallet and transfers, newest first.
 */
public class UserData {

    private String wallet;
    private List<TransHistory> history;

    public String getWallet() {
        return wallet;
    }

    public List<TransHistory> getHistory() {
        return history;
    }
}
