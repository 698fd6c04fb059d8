/*
 * Result codes and callbacks for PIN entry; SUCCESS and CANCELLED become activity results.
 */
package com.welteno.adbcoin.security;

public interface PinListener {

    int SUCCESS = 0;
    int CANCELLED = 1;
    int INVALID = 3;
    int FORGOT = 4;

    void onCompleted(String pin);

    void onForgotPin();

    void onPinValueChange(int length);
}
