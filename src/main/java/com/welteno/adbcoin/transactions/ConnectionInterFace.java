package com.welteno.adbcoin.transactions;

/**
 * Connectivity callback: connected is true when some network reports CONNECTED.
 */
public interface ConnectionInterFace {
    public void connectionLayoutSetup(boolean connected);
}
