/*
 * Static Android helpers that run a Bluetooth LE beacon search for one deployment and report
 * presence over HTTP, beside thin wrappers over notification, camera session, receiver and
 * instant-app platform calls. startBeaconSearch checks API level, permission and adapter, stores
 * the deployment's settings in the fems_leuchtfeuer SharedPreferences file, starts a PendingIntent
 * scan whose results come to Empfaenger as FUND broadcasts, and sets an ENDE alarm at the end
 * time. stopBeaconSearch undoes all three: it stops the scan, cancels the alarm and clears the
 * whole preferences file. getActiveDeployment and reportPresence read that same stored state. The
 * two static fields are a shared cache used by isInstantApp.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.Surface;

import androidx.camera.camera2.compat.quirk.ImageCapturePixelHDRPlusQuirk;

import de.fems247.leuchtfeuer.Empfaenger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BeaconUtil {
    /**
     * Cached isInstantApp answer, reused only while applicationContext below is the very same
     * object; null before the first call.
     */
    public static Boolean cachedInstantApp;
    /**
     * Application context that cachedInstantApp belongs to; isInstantApp compares it by reference.
     */
    public static Context applicationContext;

    /**
     * Builds the broadcast PendingIntent for Empfaenger with the given action; a later call with
     * the same action matches the earlier one, which is how stopBeaconSearch cancels the scan and
     * alarm that startBeaconSearch registered.
     */
    public static PendingIntent buildPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, Empfaenger.class).setAction(action);
        // From API 31 a mutability flag is required. FUND is mutable so the scanner can add its
        // results to the intent. Every other action is immutable.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | ("de.fems247.leuchtfeuer.FUND".equals(action) ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT;
        // FUND uses request code 1 and every other action 2; ENDE and any other action still stay
        // apart because PendingIntent matching also compares the intent action.
        int requestCode = "de.fems247.leuchtfeuer.FUND".equals(action) ? 1 : 2;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static final void addSurface(OutputConfiguration builder, Surface surface) {
        builder.addSurface(surface);
    }

    /**
     * Checks the permission a BLE scan needs on the running API level: BLUETOOTH_SCAN from API 31,
     * fine location before; 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasScanPermission(Context context) {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            result = context.checkSelfPermission("android.permission.BLUETOOTH_SCAN");
            return result == 0;
        }
        result = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
        return result == 0;
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Icon createWithAdaptiveBitmap(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static final void enableSurfaceSharing(OutputConfiguration builder) {
        builder.enableSurfaceSharing();
    }

    /**
     * Any throwable, including the checked CameraAccessException, is rethrown unchanged through
     * sneakyThrow, so this method needs no throws clause.
     */
    public static final void finalizeOutputs(CameraCaptureSession session, ArrayList outputConfigurations) {
        try {
            session.finalizeOutputConfigurations(outputConfigurations);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Answers from the cache when the same application context asks again; otherwise recomputes
     * and binds the cache to the new context. synchronized keeps the two static fields consistent
     * across threads.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (BeaconUtil.applicationContext != null) {
            if (BeaconUtil.cachedInstantApp != null && BeaconUtil.applicationContext == applicationContext) {
                return BeaconUtil.cachedInstantApp.booleanValue();
            }
        }
        // Cleared first so that if the lookup below throws, no answer from an earlier context
        // survives.
        BeaconUtil.cachedInstantApp = null;
        if (BuildCompat.isOreoOrLater()) {
            BeaconUtil.cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            // Before API 26 there is no PackageManager.isInstantApp, so the code probes for the
            // instant-apps runtime class: found means true, ClassNotFoundException means false.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                BeaconUtil.cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                BeaconUtil.cachedInstantApp = Boolean.FALSE;
            }
        }
        BeaconUtil.applicationContext = applicationContext;
        return BeaconUtil.cachedInstantApp.booleanValue();
    }

    /**
     * Returns the stored deployment only while the wall-clock time is not past bis; a missing bis
     * reads as 0 and so counts as expired. Example: bis = 5000 gives the deployment at 5000 and
     * null at 5001. Nothing is cleared here.
     */
    public static String getActiveDeployment(Context context) {
        SharedPreferences state = context.getSharedPreferences("fems_leuchtfeuer", 0);
        String deployment = state.getString("einsatz", null);
        if (deployment == null) {
            return null;
        }
        if (System.currentTimeMillis() > state.getLong("bis", 0L)) {
            return null;
        }
        return deployment;
    }

    /**
     * Posts the stored ausweis and the given major to each stored address in order and returns the
     * first HTTP status received. An address is skipped only when its attempt throws. Returns 0
     * when einsatz or ausweis is missing, adressen is not valid JSON, or every address fails. bis
     * is not checked here.
     */
    public static int reportPresence(Context context, int major) {
        SharedPreferences state = context.getSharedPreferences("fems_leuchtfeuer", 0);
        String deployment = state.getString("einsatz", null);
        String idNumber = state.getString("ausweis", null);
        if (deployment != null && idNumber != null) {
            JSONArray addresses;
            try {
                addresses = new JSONArray(state.getString("adressen", "[]"));
            } catch (Exception e) {
                return 0;
            }

            // Example: with adressen [A, B], a timeout at A logs index 0 and tries B; a 500 answer
            // from A is returned at once and B is never contacted.
            for (int i = 0; i < addresses.length(); i++) {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(addresses.getString(i) + "/api/v1/anwesenheit/melden");
                    connection = (HttpURLConnection) url.openConnection();

                    // Connecting and reading may each wait up to 8 seconds per address before the
                    // attempt fails.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);

                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream outputStream = connection.getOutputStream();
                    // Closes the stream whether or not writing fails and keeps a close failure as
                    // suppressed, as try-with-resources would.
                    try {
                        // Body looks like {"ausweis":"<id>","major":7}.
                        JSONObject meldung = new JSONObject().put("ausweis", idNumber)
                                .put("major", major);

                        byte[] body = meldung.toString().getBytes(StandardCharsets.UTF_8);
                        outputStream.write(body);
                    } catch (Throwable th2) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable th3) {
                                th2.addSuppressed(th3);
                            }
                        }
                        throw th2;
                    }
                    outputStream.close();

                    // getResponseCode sends the request and blocks for the reply, so this method
                    // belongs on a background thread; Android throws NetworkOnMainThreadException
                    // on the main thread.
                    int responseCode = connection.getResponseCode();
                    Log.i("FEMS-Leuchtfeuer", "Ort " + major + " gemeldet: " + responseCode);
                    return responseCode;
                } catch (Exception e2) {
                    Log.i("FEMS-Leuchtfeuer", "Melden über " + i + " nicht möglich: " + e2.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Moves source onto target and overwrites an existing target; returns false on IOException
     * while unchecked exceptions propagate. java.nio.file needs API 26 on Android.
     */
    public static boolean moveFile(File source, File target) {
        try {
            java.nio.file.Path sourcePath = source.toPath();
            java.nio.file.Path targetPath = target.toPath();
            java.nio.file.Files.move(sourcePath, targetPath,
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Forwards onCaptureQueueEmpty to each wrapped state callback in list order; an exception from
     * one callback stops the rest.
     */
    public static final void notifyQueueEmpty(CameraCaptureSession session, SessionCallbacks cache) {
        Iterator it = ((List) cache.callbacks).iterator();
        while (it.hasNext()) {
            CameraCaptureSession.StateCallback wrappedCallback = (CameraCaptureSession.StateCallback) it.next();
            wrappedCallback.onCaptureQueueEmpty(session);

        }
    }

    /**
     * A null broadcast permission means senders need none; onReceive runs on scheduler's thread,
     * or on the main thread when it is null. The returned Intent is a matching sticky broadcast,
     * if any.
     */
    public static Intent registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                                 Handler scheduler) {
        // Only this app may send broadcasts to this receiver.
        return context.registerReceiver(receiver, filter, null, scheduler, Context.RECEIVER_NOT_EXPORTED);
    }

    public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                                  Handler scheduler) {
        // Other apps may send broadcasts to this receiver.
        return context.registerReceiver(receiver, filter, null, scheduler, Context.RECEIVER_EXPORTED);
    }

    public static void allowDataType(RemoteInput.Builder builder, String mimeType) {
        builder.setAllowDataType(mimeType, true);
    }

    public static void clearBadgeIcon(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void applyColorized(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

    public static void applyGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void applyShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    public static void applyTimeoutAfter(Notification.Builder builder, long millis) {
        builder.setTimeoutAfter(millis);
    }

    /**
     * The started service must call startForeground soon after, or the system stops the app.
     */
    public static void startForegroundCompat(Context context, Intent serviceIntent) {
        context.startForegroundService(serviceIntent);
    }

    /**
     * Starts a background BLE scan for the beacons in locations and returns a status string: ok,
     * or android-zu-alt, keine-berechtigung, bluetooth-aus, keine-orte or fehler-<code> to show
     * where it stopped. Each key of locations is parsed as a service UUID; the values are only
     * stored.
     */
    public static String startBeaconSearch(Context context, String deployment, JSONObject locations,
                                           JSONArray addresses, String idNumber, long until) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "android-zu-alt";
        }
        if (!hasScanPermission(context)) {
            return "keine-berechtigung";
        }
        // Bluetooth that is off or absent gives a null scanner and the bluetooth-aus status.
        BluetoothManager manager = (BluetoothManager) context.getSystemService("bluetooth");
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        android.bluetooth.le.BluetoothLeScanner scanner = (adapter != null && adapter.isEnabled())
                ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return "bluetooth-aus";
        }
        // Read before stopBeaconSearch clears the file. haus and fahrzeug carry over only when the
        // same unexpired deployment is restarted. Example: active A with haus true and fahrzeug 3
        // keeps true and 3 when A starts again, but starting B stores false and -1.
        String alreadyActive = getActiveDeployment(context);
        boolean sameDeployment = deployment.equals(alreadyActive);
        boolean vehicleMode = sameDeployment
                && context.getSharedPreferences("fems_leuchtfeuer", 0).getBoolean("haus", false);
        int vehicleId = sameDeployment
                ? context.getSharedPreferences("fems_leuchtfeuer", 0).getInt("fahrzeug", -1) : -1;
        // Ends any earlier scan and alarm before the locations are checked, so keine-orte or a key
        // that is not a UUID, which makes ParcelUuid.fromString throw, still leaves the earlier
        // search stopped.
        stopBeaconSearch(context);
        java.util.ArrayList<ScanFilter> filters = new java.util.ArrayList<>();
        java.util.Iterator<String> uuidIter = locations.keys();
        while (uuidIter.hasNext()) {
            filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuidIter.next())).build());
        }
        if (filters.isEmpty()) {
            return "keine-orte";
        }
        // State is written before the scan starts and cleared again below if the scan cannot
        // start; apply writes to disk asynchronously.
        context.getSharedPreferences("fems_leuchtfeuer", 0).edit()
                .putString("einsatz", deployment).putString("orte", locations.toString())
                .putString("adressen", addresses.toString()).putString("ausweis", idNumber)
                .putLong("bis", until).putBoolean("haus", vehicleMode)
                .putInt("fahrzeug", vehicleId).apply();
        PendingIntent scanAction = buildPendingIntent(context, "de.fems247.leuchtfeuer.FUND");
        int result;
        try {
            // BALANCED trades battery against latency; ALL_MATCHES delivers every matching
            // advertisement, not only the first sighting.
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            // With a PendingIntent, startScan returns 0 on success and an error code otherwise;
            // results arrive as FUND broadcasts.
            result = scanner.startScan(filters, settings, scanAction);
        }
        catch (SecurityException e) {
            context.getSharedPreferences("fems_leuchtfeuer", 0).edit().clear().apply();
            return "keine-berechtigung";
        }
        if (result != 0) {
            context.getSharedPreferences("fems_leuchtfeuer", 0).edit().clear().apply();
            // Example: error code 2 gives fehler-2.
            return "fehler-" + result;
        }
        // set is inexact from API 19, so the ENDE broadcast may come somewhat after until.
        AlarmManager alarms = (AlarmManager) context.getSystemService("alarm");
        if (alarms != null) {
            // until is wall-clock milliseconds, the same clock getActiveDeployment compares
            // against, and the end fires while the device sleeps.
            alarms.set(AlarmManager.RTC_WAKEUP, until, buildPendingIntent(context, "de.fems247.leuchtfeuer.ENDE"));
        }
        Log.i("FEMS-Leuchtfeuer", "Suche für Einsatz " + deployment + " gestartet (" + filters.size() + " Orte)");
        return "ok";
    }

    /**
     * Also runs when nothing is active; the log line appears only if a deployment was stored.
     */
    public static void stopBeaconSearch(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService("bluetooth");
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        android.bluetooth.le.BluetoothLeScanner scanner = (adapter != null && adapter.isEnabled())
                ? adapter.getBluetoothLeScanner() : null;
        // With Bluetooth off, no stopScan call is made; stop failures from a missing permission or
        // an adapter turned off meanwhile are ignored.
        if (scanner != null) {
            try {
                scanner.stopScan(buildPendingIntent(context, "de.fems247.leuchtfeuer.FUND"));
            } catch (SecurityException | IllegalStateException ignored) {
            }
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService("alarm");
        if (alarms != null) {
            alarms.cancel(buildPendingIntent(context, "de.fems247.leuchtfeuer.ENDE"));
        }
        // Read before clearing, since clear removes einsatz along with every other key.
        boolean war = context.getSharedPreferences("fems_leuchtfeuer", 0).getString("einsatz", null) != null;
        context.getSharedPreferences("fems_leuchtfeuer", 0).edit().clear().apply();
        if (war) {
            Log.i("FEMS-Leuchtfeuer", "Suche beendet");
        }
    }

    /**
     * Acts only when ImageCapturePixelHDRPlusQuirk is present and the capture config sets
     * CAPTURE_MODE: mode 0 inserts the option for hdrPlusKey with true, mode 1 with false, and any
     * other mode leaves the builder unchanged.
     */
    public static final void applyHdrPlusCaptureRequest(CaptureOptionsBuilder captureRequestOptions, CaptureConfig options) {
        MutableOptions builder = captureRequestOptions.options;
        ImageCapturePixelHDRPlusQuirk quirk = (ImageCapturePixelHDRPlusQuirk) DeviceQuirks.getAll().get(ImageCapturePixelHDRPlusQuirk.class);
        ConfigOption modeOption = CaptureConfig.CAPTURE_MODE;
        if (quirk != null && options.containsOption(modeOption)) {
            int type = ((Number) options.retrieveOption(modeOption)).intValue();
            if (type != 0) {
                if (type != 1) {
                    return;
                }
                CaptureRequest.Key key = CaptureKeys.hdrPlusKey();

                builder.insertOption(CaptureOptions.createOption(key), false);
                return;
            }
            CaptureRequest.Key key2 = CaptureKeys.hdrPlusKey();

            builder.insertOption(CaptureOptions.createOption(key2), true);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
