// Stand-in for the Aliyun push SDK (not served), see README. The service keeps the account and
// aliases it is given, answers success and never delivers a message.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushServiceFactory {
    private static final PushService SERVICE = new PushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    static class PushService implements CloudPushService {
        String account;
        final Set<String> aliases = new LinkedHashSet<>();

        /**
         * Calls onSuccess at once on the caller's thread, echoing the account, where the SDK
         * answers asynchronously after a server round trip and may call onFailed.
         */
        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            if (callback != null) callback.onSuccess(account);
        }

        @Override
        public synchronized void addAlias(String alias, CommonCallback callback) {
            aliases.add(alias);
            if (callback != null) callback.onSuccess(alias);
        }

        @Override
        public synchronized void removeAlias(String alias, CommonCallback callback) {
            if (alias == null || alias.isEmpty()) aliases.clear();
            else aliases.remove(alias);
            if (callback != null) callback.onSuccess(alias);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            account = null;
            if (callback != null) callback.onSuccess(null);
        }
    }
}
