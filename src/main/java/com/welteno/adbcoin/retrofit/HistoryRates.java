package com.welteno.adbcoin.retrofit;

/**
 * Reply type of a call that no screen makes yet; it holds no field.
 */
public class HistoryRates {
}
