/*
 * A runnable Robolectric example that launches StartActivity with extras taken from system
 * properties or defaults, with the address list pointing at a local PresenceServer. If a
 * deployment becomes active, it delivers one scan result for each location key and waits up to 20
 * seconds for each report. It then fires the end alarm and prints whether the search ended.
 * LeuchtfeuerTest shares the prepareDevice, status and deliver helpers.
 */
package de.fems247.leuchtfeuer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import presence.PresenceServer;
import unnamed.BeaconUtil;

/**
 * The start example, run only by the README's start command: the app under Robolectric, reporting
 * to the presence server stand-in on 127.0.0.1. -Deinsatz, -Dorte, -Dadressen, -Dausweis and -Dbis
 * override the launcher's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        PresenceServer server = new PresenceServer(0);
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = prepareDevice(app);
        // Each extra falls back to its default when its system property is unset, and bis defaults
        // to one hour ahead.
        Intent intent = new Intent(app, StartActivity.class)
                .putExtra("einsatz", System.getProperty("einsatz", "Einsatz-1"))
                .putExtra("orte", System.getProperty("orte", "{\"0000feaa-0000-1000-8000-00805f9b34fb\": 1}"))
                .putExtra("adressen", System.getProperty("adressen", "[\"" + server.base() + "\"]"))
                .putExtra("ausweis", System.getProperty("ausweis", "4711"))
                .putExtra("bis", Long.getLong("bis", System.currentTimeMillis() + 3600000L));
        // setup() runs onCreate, so the printed text is startSearch's status.
        System.out.println("Status shown: " + status(Robolectric.buildActivity(StartActivity.class, intent).setup().get()));
        // Only an active deployment has a running scan whose PendingIntent deliver can use, so
        // otherwise the example stops after printing the status.
        if (BeaconUtil.getActiveDeployment(app) != null) {
            // The keys of the orte object are the service UUIDs to advertise.
            Iterator<String> locations = new JSONObject(intent.getStringExtra("orte")).keys();
            while (locations.hasNext()) {
                String location = locations.next();
                deliver(app, adapter, location);
                // Each poll takes one report, and a null after 20 seconds is printed instead of
                // failing the run.
                if (server.received.poll(20, TimeUnit.SECONDS) == null) {
                    System.out.println("No report reached the server for " + location);
                }
            }
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            // Idling the main looper after the alarm lets the end receiver run before the check is
            // printed.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("End alarm fired, search ended: " + (BeaconUtil.getActiveDeployment(app) == null
                    && shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty()));
        }
        // Stopped in both branches, so the server's port is released.
        server.stop();
    }

    /**
     * The host's and the device's part: the scan permission granted and Bluetooth on.
     */
    static BluetoothAdapter prepareDevice(Application app) {
        // The tests rely on these two settings for startBeaconSearch to return ok.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN");
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    static String status(StartActivity activity) {
        return ((TextView) activity.findViewById(R.id.status)).getText().toString();
    }

    /**
     * Does the scanner's part: one result advertising the service UUID, sent to the PendingIntent
     * of the running scan. The UUID goes in as a 128-bit service UUID (AD type 7, little endian).
     */
    static void deliver(Application app, BluetoothAdapter adapter, String serviceUuid) throws Exception {
        UUID uuid = UUID.fromString(serviceUuid);
        // 18 bytes: the length 17 (the type byte plus 16 UUID bytes), AD type 7, then the low and
        // high 64 bits, each written little endian, which together reverse the UUID's 16 bytes.
        ByteBuffer bytes = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 7)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        ArrayList<ScanResult> results = new ArrayList<>();
        // The RSSI of -60 and the current elapsed time fill the remaining ScanResult fields, and
        // any valid address serves for the device.
        results.add(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(bytes.array()),
                -60, SystemClock.elapsedRealtimeNanos()));
        // Takes the PendingIntent of the first active scan and fails if no scan is running.
        PendingIntent found = shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().get(0).pendingIntent();
        // The fill-in intent adds the results extra that Empfaenger reads, and idling the main
        // looper runs its onReceive.
        found.send(app, 0, new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
