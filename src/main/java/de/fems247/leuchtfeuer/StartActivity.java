/*
 * Starts the beacon search from the launch extras, or shows the active deployment when there is no
 * einsatz extra. startSearch reads orte as a JSON object and adressen as a JSON array, passes
 * einsatz, ausweis and bis (0 when absent) to BeaconUtil.startBeaconSearch, and shows the status
 * it returns. On keine-berechtigung it asks for BLUETOOTH_SCAN on Android S and later, otherwise
 * for fine location. The permission callback reruns startSearch on the same intent once the first
 * result is granted, without checking the request code.
 */
package de.fems247.leuchtfeuer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BeaconUtil;

/**
 * The launcher. With the extra einsatz it starts the beacon search from the extras and shows the
 * returned status. Without it, it shows the active deployment.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before either branch looks up the status view.
        setContentView(R.layout.start);
        if (getIntent().hasExtra("einsatz")) {
            startSearch();
        } else {
            String deployment = BeaconUtil.getActiveDeployment(this);
            ((TextView) findViewById(R.id.status)).setText(deployment == null
                    ? getString(R.string.kein_einsatz) : getString(R.string.aktiver_einsatz, deployment));
        }
    }

    /**
     * Missing orte or adressen count as empty, and malformed JSON throws.
     */
    private void startSearch() {
        Intent intent = getIntent();
        String status;
        try {
            String locations = intent.getStringExtra("orte");
            String addresses = intent.getStringExtra("adressen");
            status = BeaconUtil.startBeaconSearch(this, intent.getStringExtra("einsatz"),
                    new JSONObject(locations == null ? "{}" : locations),
                    new JSONArray(addresses == null ? "[]" : addresses),
                    intent.getStringExtra("ausweis"), intent.getLongExtra("bis", 0L));
        } catch (JSONException e) {
            // A malformed orte or adressen extra becomes an unchecked exception, so onCreate
            // throws and the activity does not start.
            throw new IllegalArgumentException(e);
        }
        ((TextView) findViewById(R.id.status)).setText(status);
        if ("keine-berechtigung".equals(status)) {
            requestPermissions(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? "android.permission.BLUETOOTH_SCAN" : "android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    /**
     * Starts again once the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, such as a cancelled request, leaves the status as it was.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSearch();
        }
    }
}
