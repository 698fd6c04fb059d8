/*
 * Callback for passing a chosen spinner position to its listener.
 */
package com.welteno.adbcoin.Home.sub.recycleAdapter;

public interface SpinnerInterface {
    public void setSpinnerPosition(int position);
}
