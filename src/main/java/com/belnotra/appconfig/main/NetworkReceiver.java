/*
 * On each broadcast, starts a background configuration download when an active network is
 * connected.
 */
package com.belnotra.appconfig.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("-----------------------------------------------Executing NetworkReceiver----------------------------------");
        Log.d("PNSMobileLibs","Network Receiver Started!!!");
        // Returns false until an AppConfiguration has been created, because the check needs its
        // stored context.
        if(AppConfiguration.isNetworkAvailable()){
            AppConfiguration.reInitiateDownload();
        }
        Log.d("PNSMobileLibs","Network Receiver Ended!!!");
    }
}
