// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta), see Beta.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
}
