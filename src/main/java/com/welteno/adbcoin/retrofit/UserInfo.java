/*
 * Holds four constructor values, but only id and wallet have getters; those two are all Sessions
 * stores, and Sessions passes an empty name and email when it rebuilds one.
 */
package com.welteno.adbcoin.retrofit;

/**
 * The signed-in user as the login reply gives it.
 */
public class UserInfo {

    private int id;
    private String wallet;
    private String name;
    private String email;

    public UserInfo(int id, String wallet, String name, String email) {
        this.id = id;
        this.wallet = wallet;
        this.name = name;
        this.email = email;
    }

    public int getId() {
        return id;
    }

    public String getWallet() {
        return wallet;
    }
}
