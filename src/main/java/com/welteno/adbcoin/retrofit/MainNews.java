package com.welteno.adbcoin.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The news feed: its items under "Data".
 */
public class MainNews {

    @SerializedName("Data")
    private List<Coins> data;

    public List<Coins> getData() {
        return data;
    }
}
