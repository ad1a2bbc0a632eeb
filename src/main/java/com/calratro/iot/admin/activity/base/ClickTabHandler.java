/*
 * Handles the messages that BaseTabActivity.tabClick posts: what 1 clears the activity's first-tap
 * time, and what 2 broadcasts a tab double-click carrying the tab id, then clears that time.
 */
package com.calratro.iot.admin.activity.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ClickTabHandler extends Handler {
	
	private BaseCompatActivity context;
	
	public ClickTabHandler(BaseCompatActivity context){
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 单击，复位双击手势
			context.setFirstTime(0);
			break;
		case 2:// 双击
			// The tab id goes under "key_tab_id", the same key initTabs puts in each fragment's
			// arguments.
			Intent broadcast = new Intent("com.calratro.iot.admin.activity.base.tab.doubleclick");
			broadcast.putExtra("key_tab_id", msg.arg1);
			context.sendBroadcast(broadcast);
			context.setFirstTime(0);
			break;
		}
		super.handleMessage(msg);
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

}
