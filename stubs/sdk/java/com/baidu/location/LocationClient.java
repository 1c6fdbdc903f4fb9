// Stand-in for the Baidu location SDK's LocationClient: the device's fix comes from
// /location.properties (stubs/sdk/data), each key overridable by the system property "stub.location.<key>".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {}

    /**
     * The options are ignored in this stub, and start delivers a single fix whatever the scan span
     * or other settings say; the Baidu client applies them.
     */
    public void setLocOption(LocationClientOption option) {}

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    /** Stops delivery, including fixes posted but not yet delivered. */
    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(
                LocationClient.class.getResourceAsStream("/location.properties"), "UTF-8")) {
            p.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String key : p.stringPropertyNames()) {
            p.setProperty(key, System.getProperty("stub.location." + key, p.getProperty(key)));
        }
        BDLocation fix = new BDLocation(Double.parseDouble(p.getProperty("latitude")),
                Double.parseDouble(p.getProperty("longitude")), p.getProperty("city"), p.getProperty("street"));
        for (BDLocationListener l : listeners) {
            handler.post(() -> l.onReceiveLocation(fix));
        }
    }
}
