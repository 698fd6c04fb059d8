package com.welteno.adbcoin.transactions;

/**
 * Connectivity callback: type is true when some network reports CONNECTED.
 */
public interface ConnectionInterFace {
    public void connectionLayoutSetup(boolean type);
}
