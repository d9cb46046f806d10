/*
 * Loading box showing one message from the gh_loading layout in the LoadingDialog style. Both
 * constructors call initView, which sets the text, fixes the window size and centres it; the
 * shorter constructor uses 200 by 200.
 */
package com.velrizo.godbox.android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrizo.f9.phone.sf.R;

/**
 * 自定义对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message, boolean cancel) {
		super(context, R.style.LoadingDialog);
		int scrWidth = 200;
		int scrHeight = 200;
		// 设置 显示的 view
		initView(scrWidth, scrHeight, message, cancel);
	}

	public LoadingDialog(Context context, int scrWidth, int scrHeight, String message, boolean cancel) {
		super(context, R.style.LoadingDialog);
		// 设置 显示的 view
		initView(scrWidth, scrHeight, message, cancel);
	}

	public void initView(int scrWidth, int scrHeight, String message, boolean cancel) {
		setContentView(R.layout.gh_loading);
		TextView message_textView = findViewById(R.id.dialog_load_msg);
		message_textView.setText(message);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// These sizes are raw pixels written into the window attributes, not dp, so the same
		// numbers look smaller on denser screens.
		params.width = scrWidth;
		params.height = scrHeight;
		params.gravity = android.view.Gravity.CENTER;
		win.setAttributes(params);

		// One flag covers both the back key and touches outside the box, so a non-cancellable
		// dialog must be closed in code.
		setCanceledOnTouchOutside(cancel);
		setCancelable(cancel);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

}
