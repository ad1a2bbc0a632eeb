// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.bcache;

import android.content.Context;

/**
 * Holds the one bean factory. SystemApplication hands in the application context at start with
 * init(Context); beans with a (Context) constructor get that context.
 */
public class BFactoryHelper {

    private static final BFactory FACTORY = new BFactory();

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        FACTORY.setContext(app != null ? app : context);
    }

    public static BFactory getBFactory() {
        return FACTORY;
    }
}
