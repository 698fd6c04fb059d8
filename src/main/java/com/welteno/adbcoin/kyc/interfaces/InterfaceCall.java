package com.welteno.adbcoin.kyc.interfaces;

/**
 * Called when a document type is picked, to go on to the next step.
 */
public interface InterfaceCall {
    void setFragment();
}
