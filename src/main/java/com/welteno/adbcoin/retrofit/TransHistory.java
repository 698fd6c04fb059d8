/*
 * Read-only record of one transfer: amount, transaction ID, sender, reason, date, both wallets and
 * an activity code, all set only through the full constructor.
 */
package com.welteno.adbcoin.retrofit;

public class TransHistory {

    private int id;
    private int activity;
    /**
     * The amount is a whole-number long, so it cannot hold a fractional part.
     */
    private long ammount;
    private String transID;
    private String fromID;
    private String cause;
    /**
     * The date stays a plain string; nothing here parses or orders it.
     */
    private String date;
    private String fromWallet;
    private String toWallet;

    public TransHistory() {
    }

    public TransHistory(int id, int activity,long ammount, String transID, String fromID, String cause, String date, String fromWallet, String toWallet) {
        this.id = id;
        this.activity = activity;
        this.ammount = ammount;
        this.transID = transID;
        this.fromID = fromID;
        this.cause = cause;
        this.date = date;
        this.fromWallet = fromWallet;
        this.toWallet = toWallet;
    }

    public int getId() {
        return id;
    }

    public int getActivity() {
        return activity;
    }

    public long getAmmount() {
        return ammount;
    }

    public String getTransID() {
        return transID;
    }

    public String getFromID() {
        return fromID;
    }

    public String getCause() {
        return cause;
    }

    public String getDate() {
        return date;
    }

    public String getFromWallet() {
        return fromWallet;
    }

    public String getToWallet() {
        return toWallet;
    }
}
