/*
 * Contract for custom toasts. AbsCustomToast passes the duration constants to Handler.postDelayed,
 * so they are milliseconds.
 */
package com.calratro.iot.admin.widget.toast;

public interface InterfaceToast {
	int LENGTH_SHORT = 2000;
	int LENGTH_LONG = 3500;

	void setDuration(int duration);

	void setText(String msg);

	void setText(int res);

	void setLocation(int gravity, int x, int y, int wm);

	void show();
}
