/*
 * Builds a wrap-content popup window that closes itself when the user touches outside its bounds.
 * Outside touches are turned on so they reach the interceptor, which dismisses the popup and
 * consumes ACTION_OUTSIDE. It hands every other event back by returning false, and focus lets the
 * popup take input while it is shown.
 */
package com.valbevan.in.gogpsapp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowFactory {

	public static PopupWindow create(final Context context) {
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}
}
