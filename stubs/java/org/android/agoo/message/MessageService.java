// Stand-in for the agoo push service of the Aliyun push SDK (not served), see README. It runs and
// does nothing.
package org.android.agoo.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
