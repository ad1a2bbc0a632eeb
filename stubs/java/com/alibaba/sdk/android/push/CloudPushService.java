// Stand-in for the Aliyun push SDK (not served), see README.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void bindAccount(String account, CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
