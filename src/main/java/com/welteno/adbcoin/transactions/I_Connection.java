/*
 * A broadcast receiver that, on each broadcast, checks every network the ConnectivityManager lists
 * and reports through ConnectionInterFace whether any of them is CONNECTED. Buy_ADB_Coin builds it
 * with itself as both callback and context and registers it for connectivity changes.
 */
package com.welteno.adbcoin.transactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class I_Connection extends BroadcastReceiver {
    private Context context;
    private ConnectionInterFace mainInterface;
    I_Connection() {
    }

    public I_Connection(ConnectionInterFace mainInterface, Context context) {
        this.mainInterface = mainInterface;
        this.context = context;
    }

    /**
     * Leaves mainInterface null, so only isConnected is usable; showMessage needs the two-argument
     * constructor.
     */
    public I_Connection(Context context) {
        this.context = context;
    }

    /**
     * Returns true at the first CONNECTED entry. A missing manager, a null array or a list with
     * nothing connected gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] networks =
                    cm.getAllNetworkInfo();
            if (networks != null) {
                for (NetworkInfo networkInfo:networks){
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) return true;
                }
            }
        }
        return false;
    }
    public void showMessage() {
        if (isConnected()) {
            mainInterface.connectionLayoutSetup(true);
        } else {
            mainInterface.connectionLayoutSetup(false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; the state is read from the manager again on each
        // broadcast.
        showMessage();
    }
}
