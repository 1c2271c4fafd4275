package de.fems247.leuchtfeuer;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BeaconUtil;

/**
 * Receives BeaconUtil's two PendingIntents. FUND carries the scanner's results, and each found
 * location is reported off the main thread. ENDE ends the search.
 */
public class Empfaenger extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("de.fems247.leuchtfeuer.ENDE".equals(intent.getAction())) {
            BeaconUtil.stopBeaconSearch(context);
            return;
        }
        // A delivery without results carries only the scanner's error code.
        List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        if (results == null) {
            return;
        }
        List<Integer> found = new ArrayList<>();
        try {
            JSONObject locations = new JSONObject(context.getSharedPreferences("fems_leuchtfeuer", 0).getString("orte", "{}"));
            for (ScanResult result : results) {
                List<ParcelUuid> uuids = result.getScanRecord() == null ? null : result.getScanRecord().getServiceUuids();
                Iterator<String> keys = locations.keys();
                while (uuids != null && keys.hasNext()) {
                    String key = keys.next();
                    if (uuids.contains(ParcelUuid.fromString(key))) {
                        found.add(locations.getInt(key));
                    }
                }
            }
        } catch (JSONException e) {
            return;
        }
        // reportPresence blocks on the network, so it runs on its own thread while the broadcast
        // stays pending.
        PendingResult pending = goAsync();
        new Thread(() -> {
            try {
                for (int major : found) {
                    BeaconUtil.reportPresence(context, major);
                }
            } finally {
                pending.finish();
            }
        }).start();
    }
}
