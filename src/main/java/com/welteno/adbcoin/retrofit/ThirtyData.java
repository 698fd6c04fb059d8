/*
 * Read-only holder for volume, price change, volume change and market cap change figures with
 * their percentages; only the full constructor sets them, and there are no setters.
 */
package com.welteno.adbcoin.retrofit;

public class ThirtyData {

    /**
     * Every figure, percentages included, is kept as text, so callers must parse it before
     * comparing or computing, and each one is null after the no-argument constructor unless
     * something else fills it.
     */
    private String volume;
    private String price_change;
    private String price_change_pct;
    private String volume_change;
    private String volume_change_pct;
    private String market_cap_change;
    private String market_cap_change_pct;

    public ThirtyData() {
    }

    public ThirtyData(String volume, String price_change, String price_change_pct,
                      String volume_change, String volume_change_pct, String market_cap_change, String market_cap_change_pct) {
        this.volume = volume;
        this.price_change = price_change;
        this.price_change_pct = price_change_pct;
        this.volume_change = volume_change;
        this.volume_change_pct = volume_change_pct;
        this.market_cap_change = market_cap_change;
        this.market_cap_change_pct = market_cap_change_pct;
    }

    public String getVolume() {
        return volume;
    }

    public String getPrice_change() {
        return price_change;
    }

    public String getPrice_change_pct() {
        return price_change_pct;
    }

    public String getVolume_change() {
        return volume_change;
    }

    public String getVolume_change_pct() {
        return volume_change_pct;
    }

    public String getMarket_cap_change() {
        return market_cap_change;
    }

    public String getMarket_cap_change_pct() {
        return market_cap_change_pct;
    }


}
