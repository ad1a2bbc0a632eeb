// Stand-in for the Baidu location SDK (not served; native), see README. There is no positioning:
// start() reports the fix given by the system property baidu.location ("lat,lon") once, on the
// main thread; without it (or if it doesn't parse) no fix ever comes.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String PROPERTY = "baidu.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<>();
    private boolean started;

    /**
     * The context is ignored in this stub, while the Baidu client needs it to run its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * This stub drops the option, unlike the Baidu client, which takes its mode, coordinate type
     * and scan span from it.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation fix = configuredFix();
        if (fix == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (Object l : new ArrayList<>(listeners)) {
                    if (l instanceof BDLocationListener) {
                        ((BDLocationListener) l).onReceiveLocation(fix);
                    } else {
                        ((BDAbstractLocationListener) l).onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation configuredFix() {
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
