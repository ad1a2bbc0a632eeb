/*
 * Screen that shows the app version and a QR code for the app download address, and opens a share
 * dialog from the options menu. initData builds the QR image on a worker thread, passing the
 * launcher icon bitmap to QRCodeUtil, and writes it to a file. It then decodes that file into the
 * ImageView on the UI thread. onActivityResult forwards results to UMShareAPI so share flows
 * started from the dialog can complete.
 */
package com.calratro.iot.admin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.QRCodeUtil;
import com.calratro.iot.admin.widget.share.ShareClickDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * 描述：分享二维码界面
 *
 */
public class ShareActivity extends BaseCompatActivity {

	private android.widget.ImageView imageView;
	private View viewContent;
	private TextView version;
	/**
	 * Created once in initView and shown over viewContent when the share action is picked.
	 */
	private ShareClickDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		initView(true);
		initData();
	}

	@Override
	protected void initView(boolean titleBack) {
		super.initView(titleBack);
		imageView = (android.widget.ImageView) findViewById(R.id.imageView);
		viewContent = findViewById(R.id.viewContent);
		version = (TextView) findViewById(R.id.tv_app_version);
		shareDialog = new ShareClickDialog(this);
	}

	private void initData() {
		setTitle(R.string.title_activity_share);
		getPreferUtil().getString("key_cache_qrcode_name", "");
		String versionName = DeviceUtil.getAppVersionName(this);
		version.setText("当前版本号为: V" + versionName);

		// The path is fixed, so every visit writes its image to the same qr_share.jpg.
		final String path = DeviceUtil.getQRCodeFilePath(this) + File.separator + "qr_share.jpg";
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Decoding the icon and encoding a 550 by 550 image to disk happen off the UI
				// thread. The view is updated only when createQRImage returns true; otherwise the
				// image stays empty.
				Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				if (QRCodeUtil.createQRImage("http://downloads.example/app/release/app.apk", 550, 550, image, path)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							imageView.setImageBitmap(BitmapFactory.decodeFile(path));
						}
					});
				}
			}
		}).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			shareDialog.show(viewContent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI needs the activity result to complete share flows started from the dialog.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getOptionsMenuResId() {
		return R.menu.menu_share;
	}
}
