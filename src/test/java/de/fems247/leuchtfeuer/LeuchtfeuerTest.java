/*
 * Robolectric tests that launch StartActivity through its extras on a device where the scan
 * permission is granted and Bluetooth is on. They check the status text, the stored deployment,
 * the running scan and the end alarm. They also check that a found beacon is reported to
 * PresenceServer through the address list and that the end alarm clears the scan and the
 * fems_leuchtfeuer preferences. The remaining checks cover a deployment that has expired, the
 * found and end PendingIntents being distinct, and the instant-app answer staying cached. The
 * launch helper builds the intent, and the alarms helper reads the shadow AlarmManager.
 */
package de.fems247.leuchtfeuer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.net.ServerSocket;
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

@RunWith(RobolectricTestRunner.class)
public class LeuchtfeuerTest {
    private static final String ORT = "0000feaa-0000-1000-8000-00805f9b34fb";
    /**
     * Maps the one location UUID to major 7, which the report test expects to find in the report.
     */
    private static final String ORTE = "{\"" + ORT + "\": 7}";
    private static final String SCAN = "android.permission.BLUETOOTH_SCAN";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One hour (3,600,000 ms) after the test instance is made, so a deployment launched with it is
     * still active during the test.
     */
    private final long later = System.currentTimeMillis() + 3600000L;
    /**
     * Runs for every test instance, so each test starts with the scan permission granted and
     * Bluetooth on.
     */
    private final BluetoothAdapter adapter = StartExample.prepareDevice(app);

    /**
     * setup() runs onCreate through onResume, so startSearch has already shown its status when
     * this returns. The ausweis is fixed at 4711, and the report test checks for it.
     */
    private StartActivity launch(String locations, String addresses, long until) {
        Intent intent = new Intent(app, StartActivity.class).putExtra("einsatz", "E-1").putExtra("orte", locations)
                .putExtra("adressen", addresses).putExtra("ausweis", "4711").putExtra("bis", until);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void startShowsOkStoresTheDeploymentAndSchedulesTheEnd() {
        // With locations present, Bluetooth on and the permission held, the end alarm is set to
        // fire at exactly bis, as an RTC_WAKEUP wall-clock time.
        assertEquals("ok", StartExample.status(launch(ORTE, "[]", later)));
        assertEquals("E-1", BeaconUtil.getActiveDeployment(app));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        assertEquals(later, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarms().peekNextScheduledAlarm().type);
    }

    @Test
    public void startShowsWhyItCannotSearchAndAsksForThePermission() {
        // An empty location map gives keine-orte, and no deployment is stored.
        assertEquals("keine-orte", StartExample.status(launch("{}", "[]", later)));
        assertNull(BeaconUtil.getActiveDeployment(app));
        shadowOf(adapter).setEnabled(false);
        assertEquals("bluetooth-aus", StartExample.status(launch(ORTE, "[]", later)));
        shadowOf(adapter).setEnabled(true);
        // The test expects BLUETOOTH_SCAN rather than fine location to be requested, which the
        // code does only on SDK S or later.
        shadowOf(app).denyPermissions(SCAN);
        StartActivity activity = launch(ORTE, "[]", later);
        assertEquals("keine-berechtigung", StartExample.status(activity));
        assertArrayEquals(new String[]{SCAN}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(SCAN);
        // Calling the callback by hand with a grant reruns startSearch on the same intent, which
        // now shows ok.
        activity.onRequestPermissionsResult(1, new String[]{SCAN}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("ok", StartExample.status(activity));
    }

    @Test
    public void aFoundBeaconIsReportedThroughTheFirstAddressThatAnswers() throws Exception {
        // A port that was bound and then released, so a connection to it is most likely refused
        // and the first address fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Port 0 lets the server choose a free port, and base() gives the URL that is listed
        // second.
        PresenceServer server = new PresenceServer(0);
        launch(ORTE, "[\"http://127.0.0.1:" + closedPort + "\", \"" + server.base() + "\"]", later);
        StartExample.deliver(app, adapter, ORT);
        // Waits up to 20 seconds because the report is sent from Empfaenger's background thread.
        // On a timeout poll returns null, and parsing that fails the test.
        JSONObject report = new JSONObject(server.received.poll(20, TimeUnit.SECONDS));
        server.stop();
        assertEquals("4711", report.getString("ausweis"));
        assertEquals(7, report.getInt("major"));
    }

    @Test
    public void theEndAlarmStopsTheSearch() {
        launch(ORTE, "[]", later);
        // Firing the alarm sends the ENDE intent, and idling the main looper runs the receiver
        // before the assertions.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
        assertTrue(app.getSharedPreferences("fems_leuchtfeuer", 0).getAll().isEmpty());
    }

    @Test
    public void theActiveDeploymentIsShownUntilItExpires() {
        launch(ORTE, "[]", later);
        // A launch without einsatz takes onCreate's other branch and shows the stored deployment.
        assertEquals("Aktiver Einsatz: E-1",
                StartExample.status(Robolectric.buildActivity(StartActivity.class).setup().get()));
        // With a bis one millisecond in the past, no deployment is active afterwards, so a plain
        // launch shows the none text.
        launch(ORTE, "[]", System.currentTimeMillis() - 1);
        assertNull(BeaconUtil.getActiveDeployment(app));
        assertEquals("Kein aktiver Einsatz",
                StartExample.status(Robolectric.buildActivity(StartActivity.class).setup().get()));
    }

    @Test
    public void foundAndEndIntentsDifferAndTheInstantAppAnswerIsCachedPerApplication() {
        assertNotEquals(BeaconUtil.buildPendingIntent(app, "de.fems247.leuchtfeuer.FUND"),
                BeaconUtil.buildPendingIntent(app, "de.fems247.leuchtfeuer.ENDE"));
        PackageManager instantManager = mock(PackageManager.class);
        when(instantManager.isInstantApp()).thenReturn(true);
        // A context that is its own application context and reports itself as an instant app
        // through a mocked PackageManager.
        Context instantApp = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public PackageManager getPackageManager() {
                return instantManager;
            }
        };
        // The real application answers false.
        assertFalse(BeaconUtil.isInstantApp(app));
        assertTrue(BeaconUtil.isInstantApp(instantApp));
        // The answer stays true after the mock switches to false, which shows that the first
        // answer is kept per application context.
        when(instantManager.isInstantApp()).thenReturn(false);
        assertTrue(BeaconUtil.isInstantApp(instantApp));
    }
}
