// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta): the served AAR's classes carry no
// stack map frames and fail the JVM's bytecode verifier, see README.
package com.tencent.bugly.beta;

public class Beta {
    /** The upgrade found by the SDK's own check; the app never starts one, so there is none. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
