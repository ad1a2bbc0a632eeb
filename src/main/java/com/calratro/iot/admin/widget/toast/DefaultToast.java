/*
 * Concrete toast whose view is inflated from widget_default_toast and whose text goes into its
 * message TextView. getView stores that TextView while the superclass constructor runs, so setText
 * works as soon as construction ends. makeToast hands out one shared instance, overwriting its
 * text and duration on each call; the context passed on later calls is not used.
 */
package com.calratro.iot.admin.widget.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratro.iot.admin.R;

public class DefaultToast extends AbsCustomToast {
    private TextView tv_msg;
    private static DefaultToast mWxToast;

    public DefaultToast(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_default_toast, null);
        tv_msg = (TextView) view.findViewById(R.id.tv_toast_msg);
        return view;
    }

    public void setText(String msg) {
        tv_msg.setText(msg);
    }

    /**
     * @param text     ToastMsg
     * @param duration {@link InterfaceToast#LENGTH_SHORT} or {@link InterfaceToast#LENGTH_LONG}
     * @return DefaultToast
     */
    public static synchronized InterfaceToast makeToast(Context context, String text,
                                                        int duration) {
        if (mWxToast == null) {
            mWxToast = new DefaultToast(context);
        }
        mWxToast.setText(text);
        mWxToast.setDuration(duration);
        return mWxToast;
    }

}
