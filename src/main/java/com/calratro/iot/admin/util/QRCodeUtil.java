/*
 * Encodes text as a QR bit matrix with ZXing and paints it into an ARGB bitmap. It optionally
 * draws a logo in the centre, then writes the result as a JPEG file, returning false instead of
 * throwing.
 */
package com.calratro.iot.admin.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具
 */
public class QRCodeUtil {

	/**
	 * 生成二维码图片（中间可加logo）并保存为JPEG文件
	 * @param content	内容
	 * @param logo		中间的logo，可为null
	 * @param filePath	保存路径
	 * @return 是否成功
	 */
	public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
		if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
			return false;
		}
		FileOutputStream out = null;
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H carries the most redundancy, which lets the code still decode while a logo
			// covers the centre.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Leaves a quiet zone of 2 modules around the code.
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Set modules become opaque black and the rest opaque white, filled row by
					// row.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
				// logo占二维码宽度的1/5
				float scale = width / 5f / logo.getWidth();
				Canvas canvas = new Canvas(bitmap);
				canvas.save();
				// Scaling about the bitmap centre, then drawing the logo centred in unscaled
				// coordinates, keeps it centred after scaling. restore undoes the scale.
				canvas.scale(scale, scale, width / 2f, height / 2f);
				canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
				canvas.restore();
			}
			out = new FileOutputStream(filePath);
			// Quality is 100; the return value reports whether compression succeeded.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
