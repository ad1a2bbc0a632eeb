/*
 * Makes a RatingBar exactly as tall as a star drawable's intrinsic height.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RatingBar;

/**
 * RatingBar工具
 */
public class RatingBarUtil {

	/**
	 * 把RatingBar的高度设为星星图片的高度
	 * @param drawableId	星星图片
	 */
	public static void setRatingBarHeight(Context context, RatingBar ratingBar, int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableId);
		// Skips a missing view, a missing drawable, or a drawable with no usable height.
		if (ratingBar == null || drawable == null || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		ViewGroup.LayoutParams lp = ratingBar.getLayoutParams();
		if (lp == null) {
			// A view with no layout params gets new ones with wrap-content width.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, drawable.getIntrinsicHeight());
		} else {
			lp.height = drawable.getIntrinsicHeight();
		}
		// Setting the params again is what makes the height change trigger a new layout.
		ratingBar.setLayoutParams(lp);
	}
}
