/*
 * Gson fills each field from the JSON key of the same name, so names such as logo_url and
 * price_timestamp must stay as they are.
 */
package com.welteno.adbcoin.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * One coin of the ticker feed. Figures stay the strings they arrive as.
 */
public class MainDataHolder {

    private String currency;
    private String name;
    private String logo_url;
    private String price;
    private String price_timestamp;
    private String first_trade;
    private String high;
    /**
     * "1d" cannot be a Java identifier, so the key is mapped onto oneDay, which is read through
     * get_1d.
     */
    @SerializedName("1d")
    private ThirtyData oneDay;

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_timestamp() {
        return price_timestamp;
    }

    public String getFirst_trade() {
        return first_trade;
    }

    public String getHigh() {
        return high;
    }

    public ThirtyData get_1d() {
        return oneDay;
    }
}
