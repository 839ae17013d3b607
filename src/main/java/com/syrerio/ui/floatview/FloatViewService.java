/*
 * Shows a draggable round overlay button while a client is bound. onBind stores the shop and user
 * extras and adds the view to the window manager, and onDestroy removes it. The touch listener
 * moves the window with the finger and treats a release with no more than 10 px of travel as a
 * tap. A tap starts ChatSendPacketActivity with the stored extras.
 */
package com.syrerio.ui.floatview;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrerio.chatpacket.ChatSendPacketActivity;

/**
 * 与店铺聊天时的悬浮按钮：ChatActivity 绑定时显示，解绑后消失。<br/>
 * 点击打开该店铺的商品包裹页（ChatSendPacketActivity），可拖动。<br/>
 * 绑定的 Intent 带 shopid、userid、mWithJabberusername、myname。
 */
public class FloatViewService extends Service {

	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private TextView floatView;

	private String shopid;
	private String userid;
	private String mWithJabberusername;
	private String myname;

	@Override
	public IBinder onBind(Intent intent) {
		shopid = intent.getStringExtra("shopid");
		userid = intent.getStringExtra("userid");
		mWithJabberusername = intent.getStringExtra("mWithJabberusername");
		myname = intent.getStringExtra("myname");
		showFloatView();
		// A plain Binder with no methods is returned, so binding only controls the button's
		// lifetime.
		return new Binder();
	}

	@Override
	public void onDestroy() {
		if (floatView != null) {
			// The guard is needed because the view is never added when overlay permission is
			// missing.
			windowManager.removeView(floatView);
			floatView = null;
		}
		super.onDestroy();
	}

	private void showFloatView() {
		if (floatView != null) {
			return;
		}
		// 没有悬浮窗权限时不显示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
			return;
		}
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		float density = getResources().getDisplayMetrics().density;

		floatView = new TextView(this);
		floatView.setText("店铺\n商品");
		floatView.setTextColor(Color.WHITE);
		floatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		floatView.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.parseColor("#CC27B3A6"));
		floatView.setBackgroundDrawable(bg);

		int size = (int) (56 * density);
		params = new WindowManager.LayoutParams();
		// TYPE_APPLICATION_OVERLAY is required from Android 8 on, and older releases use
		// TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Not focusable, so keys and the keyboard still go to the chat screen underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = size;
		params.height = size;
		// Starts at the right edge, halfway down. On a 1080×1920 screen with density 3, size is
		// 168 and the origin is (912, 960).
		params.x = getResources().getDisplayMetrics().widthPixels - size;
		params.y = getResources().getDisplayMetrics().heightPixels / 2;

		floatView.setOnTouchListener(new View.OnTouchListener() {
			private float downRawX, downRawY;
			private int startX, startY;
			private boolean moved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates are used because the view moves with each update, and
					// view-relative coordinates would shift under the finger.
					downRawX = event.getRawX();
					downRawY = event.getRawY();
					startX = params.x;
					startY = params.y;
					moved = false;
					return true;
				case MotionEvent.ACTION_MOVE:
					float dx = event.getRawX() - downRawX;
					float dy = event.getRawY() - downRawY;
					// Once travel passes 10 px on either axis, the gesture stays a drag even if
					// the finger returns to its start.
					if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
						moved = true;
					}
					params.x = startX + (int) dx;
					params.y = startY + (int) dy;
					windowManager.updateViewLayout(floatView, params);
					return true;
				case MotionEvent.ACTION_UP:
					if (!moved) {
						openShopGoods();
					}
					return true;
				default:
					return false;
				}
			}
		});
		windowManager.addView(floatView, params);
	}

	private void openShopGoods() {
		Intent intent = new Intent(this, ChatSendPacketActivity.class);
		// shopid must be a numeric string. A null or non-numeric value throws
		// NumberFormatException here.
		intent.putExtra("shopid", Integer.parseInt(shopid));
		intent.putExtra("userid", userid);
		intent.putExtra("mWithJabberusername", mWithJabberusername);
		intent.putExtra("myname", myname);
		// Required because the activity is started from a Service context, which has no task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
