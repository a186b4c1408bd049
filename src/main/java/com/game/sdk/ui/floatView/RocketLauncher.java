/*
 * Inflates the drop-target strip that appears at the bottom of the screen while the float button
 * is dragged. The strip has a half-transparent background and a 240×120 dp image centred
 * horizontally. The constructor publishes the image size in pixels through the static
 * launcherWidth and launcherHeight, which FloatManager uses for placement and hit testing, so both
 * stay 0 until a first instance is built. setFiring switches the image between a "fire" drawable
 * and a "hold" drawable.
 */
package com.game.sdk.ui.floatView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;

public class RocketLauncher extends LinearLayout {

	/**
	 * Written by every construction, in pixels after dip2px conversion.
	 */
	public static int launcherWidth = 0;
	public static int launcherHeight = 0;
	/**
	 * Static and overwritten by each new instance; setFiring uses it for its drawable lookups.
	 */
	private static Context context;
	private RelativeLayout launcherLayout;
	private ImageView launcherImage;

	public RocketLauncher(Context context) {
		super(context);
		RocketLauncher.context = context;
		LayoutInflater.from(context).inflate(
				ResourceUtil.getResourceId(context, "layout", "yxf_float_rocket"), this);

		launcherLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(context,
				"id", "launcher_ll"));
		launcherImage = (ImageView) findViewById(ResourceUtil.getResourceId(context, "id",
				"launcher_img"));
		launcherLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 128 out of 255 gives the background drawable about half opacity.
		launcherLayout.getBackground().setAlpha(128);

		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				ScreenUtil.dip2px(RocketLauncher.context, 240),
				ScreenUtil.dip2px(RocketLauncher.context, 120));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		launcherImage.setLayoutParams(lp);

		LogUtil.getInstance("-----RocketLauncher-----").d(
				"width = " + launcherImage.getLayoutParams().width);
		LogUtil.getInstance("-----RocketLauncher-----").d(
				"height = " + launcherImage.getLayoutParams().height);

		// Read back from the params set just above rather than from a measured layout, so the
		// values are ready before the view is attached.
		launcherWidth = launcherImage.getLayoutParams().width;
		launcherHeight = launcherImage.getLayoutParams().height;
	}

	public void setFiring(boolean firing) {
		if (firing) {
			launcherImage
					.setImageResource(ResourceUtil.getResourceId(context, "drawable",
							"yxf_launcher_bg_fire"));
		} else {
			launcherImage
					.setImageResource(ResourceUtil.getResourceId(context, "drawable",
							"yxf_launcher_bg_hold"));
		}
	}

}
