/*
 * One-shot check of the active network that broadcasts "CONNECTIVITY_DISPO" when it is connected
 * and "CONNECTIVITY_LOST" otherwise, only to this app.
 */
package com.normerio.radios.peruanas.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/** Checks the network and tells the app whether it is lost or available. */
public class NetworkChangeWorker extends Worker {
    public NetworkChangeWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Null when there is no default network, which the next line counts as lost.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String action = network != null && network.isConnected() ? "CONNECTIVITY_DISPO" : "CONNECTIVITY_LOST";
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        // Reports success whatever the network state, since the result is carried by the
        // broadcast.
        return Result.success();
    }
}
