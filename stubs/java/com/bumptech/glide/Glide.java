// Stand-in for Glide 4 (com.bumptech.glide), whose published builds lack the calls the app makes; see README.
// Loads run on a small thread pool; URLs are fetched with OkHttp, so they go through the JVM's proxy setting.
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide {

    private static Glide sGlide;

    final OkHttpClient client = new OkHttpClient();

    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "glide-load");
        t.setDaemon(true);
        return t;
    });

    private Glide() {
    }

    public static synchronized Glide get(Context context) {
        if (sGlide == null) {
            sGlide = new Glide();
        }
        return sGlide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }

    /** Nothing to clear: the stand-in keeps no memory cache. */
    public void clearMemory() {
    }

    /** Nothing to clear: the stand-in keeps no disk cache. */
    public void clearDiskCache() {
    }
}
