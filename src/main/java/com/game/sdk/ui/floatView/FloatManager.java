/*
 * Shows a draggable floating button in the current activity's window and handles its idle fade,
 * its snapping to a screen edge, and a drop target at the bottom of the screen. getInstance keeps
 * one manager per activity and removes the old button when the activity changes; construction
 * builds the window parameters, adds the view and wires the touch and click listeners. While the
 * finger is down, touch handling stops the fade, moves the view by raw coordinates and shows the
 * RocketLauncher. On release it hides the button if it was dropped over the launcher; otherwise it
 * snaps the button to the nearest side and restarts a five-second TimeCounter. The Handler's
 * message codes 0–3 run the actions for opening FloatActivity, starting the fade, clearing it and
 * resetting the timer through one message queue.
 */
package com.game.sdk.ui.floatView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.ui.floatwindowUI.FloatActivity;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.util.ScreenUtil;

public class FloatManager {
	/**
	 * Replaced whenever getInstance is called with a different Activity, so it holds only the
	 * latest activity.
	 */
	private static FloatManager instance = null;

	private Activity activity;

	private LinearLayout floatView;
	private ImageView floatImage;
	private RelativeLayout inforLayout;
	private TextView inforCount;

	/**
	 * The window parameters of the button; updateViewPosition always sets x and y to touchX -
	 * downX and touchY - downY.
	 */
	private LayoutParams layoutParams;
	/**
	 * Created on the first addRocketLauncher and kept after the launcher is removed, so later
	 * drags reuse the same bounds.
	 */
	private LayoutParams rocketLayoutParams;
	private WindowManager windowManager;

	private TimeCounter timeCounter;

	private AnimationSet showAnimSet;
	private AnimationSet redNoticeAnimSet;
	private RocketLauncher rocketLauncher;

	/**
	 * touchX/touchY are the finger's raw position with the status-bar height subtracted from Y,
	 * and downX/downY are the touch offset inside the icon. For example, a finger at raw X 300
	 * that touched 20 px into the icon puts the window at x = 280. rawDownX/rawDownY keep the
	 * starting point for the drag test on release.
	 */
	private float touchX;
	private float touchY;
	private float rawDownX;
	private float rawDownY;
	private float downX;
	private float downY;

	/**
	 * True from ACTION_DOWN to ACTION_UP; updateRocketState shows the launcher only while it is
	 * set.
	 */
	private boolean isTouching;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 点击浮标,进入用户中心
				LogUtil.getInstance("-----FloatManager-----").d(
						"-----点击浮标,进入用户中心-----");
				hide();

				// hide() runs first, so the button's view leaves the window before FloatActivity
				// opens.
				Intent intent = new Intent(activity, FloatActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);

				break;

			case 1: // 查询状态开始播放渐隐事件
				LogUtil.getInstance("-----FloatManager-----").d(
						"Handler-----MOBILE_QUERY");
				// The fade runs only while the view is attached; after hide() the message does
				// nothing.
				if (floatView.getParent() != null) {
					showAnimSet = new AnimationSet(true);
					redNoticeAnimSet = new AnimationSet(true);

					AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.4f);
					AlphaAnimation redAlphaAnim = new AlphaAnimation(1.0f, 0.6f);

					// The side is chosen from the last snapped x. On a 1080-pixel screen, x = 0 is
					// ≤ 540 and takes the left branch, while 1080 after a right snap takes the
					// right branch.
					if (touchX - downX <= ScreenUtil.getScreenWidth(activity) / 2) { // 贴靠左边
						RotateAnimation rotateAnim = new RotateAnimation(0.0f,
								540.0f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						// On the left, the icon shifts 30 dp toward the edge while it spins 540°
						// and fades to 40%; the red dot fades to 60% and moves with it.
						TranslateAnimation translateAnim = new TranslateAnimation(
								ScreenUtil.dip2px(activity, 0),
								ScreenUtil.dip2px(activity, -30),
								ScreenUtil.dip2px(activity, 0),
								ScreenUtil.dip2px(activity, 0));

						showAnimSet.addAnimation(rotateAnim);
						showAnimSet.addAnimation(alphaAnim);
						showAnimSet.addAnimation(translateAnim);
						// setFillAfter keeps the faded and shifted state after the 800 ms run
						// until message 2 clears it.
						showAnimSet.setDuration(800);
						showAnimSet.setFillAfter(true);

						redNoticeAnimSet.addAnimation(redAlphaAnim);
						redNoticeAnimSet.addAnimation(translateAnim);
						redNoticeAnimSet.setDuration(800);
						redNoticeAnimSet.setFillAfter(true);

					} else if (touchX - downX > ScreenUtil.getScreenWidth(activity) / 2) { // 贴靠右边
						RotateAnimation rotateAnim = new RotateAnimation(0.0f,
								-360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						TranslateAnimation translateAnim = new TranslateAnimation(
								ScreenUtil.dip2px(activity, 0),
								ScreenUtil.dip2px(activity, 30),
								ScreenUtil.dip2px(activity, 0),
								ScreenUtil.dip2px(activity, 0));

						// On the right, the red dot moves only 3 dp while the icon moves 30 dp.
						TranslateAnimation moveAnim = new TranslateAnimation(
								ScreenUtil.dip2px(activity, 0),
								ScreenUtil.dip2px(activity, 3),
								ScreenUtil.dip2px(activity, 0),
								ScreenUtil.dip2px(activity, 0));

						showAnimSet.addAnimation(rotateAnim);
						showAnimSet.addAnimation(alphaAnim);
						showAnimSet.addAnimation(translateAnim);
						showAnimSet.setDuration(800);
						showAnimSet.setFillAfter(true);

						redNoticeAnimSet.addAnimation(redAlphaAnim);
						redNoticeAnimSet.addAnimation(moveAnim);
						redNoticeAnimSet.setDuration(800);
						redNoticeAnimSet.setFillAfter(true);

					}
					floatImage.startAnimation(showAnimSet);
					// 有未读提示时红点同步播放动画
					if (YXFSDKManager.redNoticesCount > 0)
						inforLayout.startAnimation(redNoticeAnimSet);
				}
				break;
			case 2: // 停止渐隐效果
				LogUtil.getInstance("-----FloatManager-----").d(
						"Handler-----CLEAR_ANIMATION");
				LogUtil.getInstance("-----FloatManager-----").d(
						"isStart = " + timeCounter.isCounting);
				// Cancelling stops the countdown so that no message 1 arrives while the finger is
				// down.
				if (timeCounter.isCounting)
					timeCounter.cancel();

				// clearAnimation drops the filled-after state, so the icon returns to full opacity
				// at its laid-out position.
				floatImage.clearAnimation();
				if (YXFSDKManager.redNoticesCount > 0)
					inforLayout.clearAnimation();

				break;
			case 3: // 重置并开始渐隐效果计时
				LogUtil.getInstance("-----FloatManager-----").d(
						"Handler-----RESET_ANIMATION");
				LogUtil.getInstance("-----FloatManager-----").d(
						"isStart = " + timeCounter.isCounting);
				// cancel followed by start restarts the full five seconds rather than continuing
				// the time that is left.
				if (timeCounter.isCounting) {
					timeCounter.cancel();
					timeCounter.start();
				} else {
					timeCounter.start();
				}
				// Set here as well, since onTick, which also sets it, may not have run yet.
				timeCounter.isCounting = true;
				break;

			default:
				break;
			}
		}
	};

	public static synchronized FloatManager getInstance(Activity activity) {
		// Compared by reference, so another instance of the same Activity class also creates a new
		// manager.
		if (instance == null || instance.activity != activity) {
			LogUtil.getInstance("-----FloatManager-----").e(
					"FloatManager============");
			if (instance != null) // 换了Activity时移出旧浮标，不再持有旧Activity
				instance.hide();
			instance = new FloatManager(activity);
		}
		return instance;
	}

	/**
	 * Each call adds another float view to the window, apart from the instance cached by
	 * getInstance.
	 */
	public FloatManager(Activity activity) {
		init(activity);
	}

	private void init(Activity activity) {
		this.activity = activity;
		// 5000 ms in total with 1000 ms ticks: the fade starts five seconds after the last reset.
		timeCounter = new TimeCounter(5000, 1000);
		createFloatView();
	}

	/***************************** 浮标悬浮框的内容 *****************************/

	private void createFloatView() {
		layoutParams = new LayoutParams();
		LogUtil.getInstance("-----FloatManager-----").d(
				"mActivity = " + activity);
		windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
		LogUtil.getInstance("-----FloatManager-----").d(
				"mWindowManager = " + windowManager);

		// 设置type
		layoutParams.type = LayoutParams.TYPE_APPLICATION;
		LogUtil.getInstance("-----FloatManager-----").d(
				"浮标type = " + layoutParams.type);
		layoutParams.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE leaves key input with the activity, and NOT_TOUCH_MODAL lets touches
		// outside the 60 dp square reach the windows behind.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL; // 设置flag
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// Width minus width is 0, so the button starts at the left edge, halfway down the screen.
		layoutParams.x = ScreenUtil.getScreenWidth(activity) - ScreenUtil.getScreenWidth(activity); // 以屏幕左上角为原点，设置x、y初始值
		layoutParams.y = ScreenUtil.getScreenHeight(activity) / 2;

		layoutParams.width = ScreenUtil.dip2px(activity, 60);
		layoutParams.height = ScreenUtil.dip2px(activity, 60);

		floatView = (LinearLayout) LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "yxf_float_layout"), null);

		LogUtil.getInstance("-----FloatManager-----").d("mLayoutParams.width = "	+ layoutParams.width);
		LogUtil.getInstance("-----FloatManager-----").d("mLayoutParams.height = " + layoutParams.height);

		// The view is added at once, but initViews hides the icon; it becomes visible only after
		// show().
		windowManager.addView(floatView, layoutParams);

		initViews();
	}

	private void initViews() {
		floatImage = (ImageView) floatView.findViewById(ResourceUtil.getResourceId(activity, "id", "iv_float"));
		inforLayout = (RelativeLayout) floatView.findViewById(ResourceUtil.getResourceId(activity, "id", "infor_ll"));
		inforCount = (TextView) floatView.findViewById(ResourceUtil.getResourceId(activity, "id", "infor_count"));

		LogUtil.getInstance("-----FloatManager-----").d(
				"redNoticesCount = " + YXFSDKManager.redNoticesCount);
		if (YXFSDKManager.redNoticesCount <= 0) {
			inforLayout.setVisibility(View.GONE);
		} else {
			inforLayout.setVisibility(View.VISIBLE);
			inforCount.setText("" + YXFSDKManager.redNoticesCount);
		}

		// 测量浮标视图
		floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		if (null != floatImage && null != floatView && null != windowManager) {
			floatImage.setVisibility(View.GONE);
			floatImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtil.getInstance("-----FloatManager-----").d("onTouch");
					// The red-dot state is refreshed on every touch event, so a count changed
					// elsewhere shows up here.
					if (YXFSDKManager.redNoticesCount <= 0) {
						inforLayout.setVisibility(View.GONE);
					} else {
						inforLayout.setVisibility(View.VISIBLE);
						inforCount.setText(""
								+ YXFSDKManager.redNoticesCount);
					}

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						LogUtil.getInstance("-----FloatManager-----").d(
								"onTouch-----ACTION_DOWN");
						// The red dot is hidden during the drag (INVISIBLE keeps its space), and
						// message 2 stops any running fade.
						inforLayout.setVisibility(View.INVISIBLE);
						handler.sendEmptyMessage(2);
						isTouching = true;

						// 获取相对初始位置的x，y坐标
						downX = event.getX();
						downY = event.getY();
						rawDownX = event.getRawX();
						// The same status-bar offset is taken from every raw Y, so touchY and
						// rawDownY share one origin.
						rawDownY = event.getRawY() - getStatusBarHeight();
						touchX = event.getRawX();
						touchY = event.getRawY() - getStatusBarHeight();

						break;
					case MotionEvent.ACTION_MOVE:
						LogUtil.getInstance("-----FloatManager-----").d(
								"onTouch-----ACTION_MOVE");
						inforLayout.setVisibility(View.INVISIBLE);
						handler.sendEmptyMessage(2);

						touchX = event.getRawX();
						touchY = event.getRawY() - getStatusBarHeight();

						// Because isTouching is true, the first move adds the launcher;
						// updateViewPosition then moves the view and refreshes the launcher's
						// image.
						updateRocketState();
						updateViewPosition();
						break;

					case MotionEvent.ACTION_UP:
						LogUtil.getInstance("-----FloatManager-----").d(
								"onTouch-----ACTION_UP");
						if (YXFSDKManager.redNoticesCount <= 0) {
							inforLayout.setVisibility(View.INVISIBLE);
						} else {
							inforLayout.setVisibility(View.VISIBLE);
						}

						// Cleared before updateRocketState so that the launcher is removed below.
						isTouching = false;

						// 判断是否在火箭里面
						if (isOverRocket()) {
							// 回到默认位置
							resetPosition();
						} else {
							// The launcher is removed before the snap, and isOverRocket was
							// already checked against the position from the last move.
							updateRocketState();

							// 抬起手指时让浮标贴靠最近的屏幕左右边缘
							if (touchX - downX <= ScreenUtil
									.getScreenWidth(activity) / 2) { // 向左靠
								touchX = 0;
								downX = 0;
							} else {
								touchX = ScreenUtil.getScreenWidth(activity);
								downX = 0;
							}
							updateViewPosition();

							// 重新计算延时
							handler.sendEmptyMessage(3);
						}

						// 拖动过浮标时抬起手指不算点击
						int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
						// The release point is compared with the down point. A move beyond the
						// system touch slop on either axis turns UP into CANCEL, so the view's own
						// touch handling does not fire the click listener.
						if (Math.abs(event.getRawX() - rawDownX) > touchSlop
								|| Math.abs(event.getRawY() - getStatusBarHeight() - rawDownY) > touchSlop) {
							event.setAction(MotionEvent.ACTION_CANCEL);
						}
						break;
					}
					// 不在这里消费事件，点击交给点击事件处理（拖动后的抬起已改为取消）
					return false;
				}
			});

			floatImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.getInstance("-----FloatManager-----").d("onClick");
					// Message 0 hides the window and opens FloatActivity; the icon stays GONE
					// until show() is called again.
					handler.sendEmptyMessage(0);
					floatImage.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 回到默认位置
	 */
	private void resetPosition() {
		// Puts the button back at the left edge, halfway down the screen, then removes it and the
		// launcher and asks YXFSDKManager to show its tip.
		touchX = 0;
		downX = 0;
		touchY = ScreenUtil.getScreenHeight(activity) / 2;
		downY = 0;
		updateViewPosition();

		hide();
		removeRocketLauncher();
		YXFSDKManager.getInstance(activity).showTip();
	}

	/**
	 * 判断位置是否在火箭里面
	 */
	private boolean isOverRocket() {
		// A 0 in any of the four coordinates means "not over", so a button at the left edge never
		// matches. Only the button's top-left corner is tested: with the launcher at x = 300 and a
		// width of 480, a button x of 400 inside the height range returns true.
		if (layoutParams.x != 0 && rocketLayoutParams.x != 0
				&& layoutParams.y != 0 && rocketLayoutParams.y != 0) {
			if (layoutParams.x >= rocketLayoutParams.x
					&& layoutParams.x < (rocketLayoutParams.x + RocketLauncher.launcherWidth)) {
				if (layoutParams.y >= rocketLayoutParams.y
						&& layoutParams.y < (rocketLayoutParams.y + RocketLauncher.launcherHeight)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新火箭状态
	 */
	private void updateRocketState() {
		if (isTouching) {
			addRocketLauncher();
		} else {
			removeRocketLauncher();
		}
	}

	/**
	 * 移出火箭
	 */
	private void removeRocketLauncher() {
		if (null != rocketLauncher && rocketLauncher.getParent() != null) {
			windowManager.removeView(rocketLauncher);
			// Set to null so that the next drag builds a new launcher, while rocketLayoutParams is
			// kept.
			rocketLauncher = null;
		}
	}

	/**
	 * 增加火箭
	 */
	private void addRocketLauncher() {
		// launcherWidth and launcherHeight are set by the RocketLauncher constructor just below,
		// so the launcher must be built before its params. For example, a 1080-pixel width and a
		// 480-pixel launcher give x = 540 - 240 = 300, and y places the launcher flush with the
		// bottom.
		windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
		// 屏幕宽度
		int width = windowManager.getDefaultDisplay().getWidth();
		// 屏幕高度
		int height = windowManager.getDefaultDisplay().getHeight();

		if (null == rocketLauncher) {
			rocketLauncher = new RocketLauncher(this.activity);
			if (null == rocketLayoutParams) {
				rocketLayoutParams = new LayoutParams();
				if (Build.VERSION.SDK_INT >= 19) {
					rocketLayoutParams.type = LayoutParams.TYPE_APPLICATION;
				} else {
					rocketLayoutParams.type = LayoutParams.TYPE_PHONE;
				}
				rocketLayoutParams.x = width / 2
						- RocketLauncher.launcherWidth / 2;
				rocketLayoutParams.y = height - RocketLauncher.launcherHeight;
				rocketLayoutParams.format = PixelFormat.RGBA_8888;
				rocketLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				rocketLayoutParams.width = ScreenUtil.getScreenWidth(this.activity);
				rocketLayoutParams.height = RocketLauncher.launcherHeight;
			}
			windowManager.addView(rocketLauncher, rocketLayoutParams);
		}
	}

	/**
	 * 更新位置
	 */
	private void updateViewPosition() {
		LogUtil.getInstance("-----FloatManager-----").d("updateViewPosition");
		// The view's top-left corner is the finger position minus the offset inside the icon.
		layoutParams.x = (int) (touchX - downX);
		layoutParams.y = (int) (touchY - downY);
		windowManager.updateViewLayout(floatView, layoutParams);

		refreshLauncher();
	}

	/**
	 * 刷新火箭状态
	 */
	private void refreshLauncher() {
		if (null != rocketLauncher) {
			// Shows the "fire" image while the button's corner is inside the launcher bounds, and
			// "hold" otherwise.
			rocketLauncher.setFiring(isOverRocket());
		}
	}

	/**
	 * 获取状态栏高度
	 */
	private float getStatusBarHeight() {
		// The top of the float view's visible display frame serves as the status-bar height, and
		// it is read again on every touch event.
		Rect frame = new Rect();
		floatView.getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/***************************** 计时器 *****************************/

	private class TimeCounter extends CountDownTimer {

		/**
		 * Set by onTick and by message 3, and cleared by onFinish; message 2 and message 3 read it
		 * to decide whether to cancel.
		 */
		boolean isCounting = false;

		public TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Posts message 1 to start the fade once five seconds pass without a reset.
			handler.sendEmptyMessage(1);
			isCounting = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			LogUtil.getInstance("-----FloatManager-----").d(
					"FloatWindowView--------------TimeCount-------倒计时："
							+ millisUntilFinished / 1000 + "秒");
			isCounting = true;
		}
	}

	/**
	 * 显示
	 */
	public void show() {
		LogUtil.getInstance("-----FloatManager-----").d("显示浮标");
		LogUtil.getInstance("-----FloatManager-----").d(
				"mView = " + floatView);
		if (floatView != null) {
			// Adds the view again if hide() removed it; otherwise it reapplies the current params.
			if (floatView.getParent() == null) {
				LogUtil.getInstance("-----FloatManager-----").d(
						"mWindowManager = " + windowManager);
				windowManager.addView(floatView, layoutParams);
			} else {
				windowManager.updateViewLayout(floatView,
						layoutParams);
			}

			// The icon is made visible here, and message 3 starts the countdown to the fade.
			floatImage.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		LogUtil.getInstance("-----FloatManager-----").d("移出浮标");
		if (floatView != null) {
			if (floatView.getParent() != null) {
				// Message 2 is queued before removal, so the countdown is cancelled and the
				// animations are cleared.
				handler.sendEmptyMessage(2);
				windowManager.removeView(floatView);
			}
		}
	}

}
