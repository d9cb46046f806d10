/*
 * Sizes a dialog from the display: the Window and Display overloads read the screen size and pass
 * it to the int version, which returns pixel width and height as LayoutParams.
 */
package com.velrizo.godbox.android.util;

import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

public class DialogMeasureUtil {

	public static ViewGroup.LayoutParams measureDialog(Window window, double multiple, double contentRatio) {

		return measureDialog(window.getWindowManager().getDefaultDisplay(), multiple, contentRatio);

	}
	
	public static ViewGroup.LayoutParams measureDialog(Display display, double multiple, double contentRatio) {
		
		return measureDialog(display.getWidth(), display.getHeight(), multiple, contentRatio);
		
	}
	
	public static ViewGroup.LayoutParams  measureDialog(int displayW, int displayH, double multiple, double contentRatio) {
		
		double width;
		// Landscape keeps multiple as given: 1920x1080 with multiple 0.5 and contentRatio 0.5
		// gives 960x480. Portrait or square scales it by height/width and caps it at 0.95:
		// 720x1280 with 0.6 gives 1.067, capped to 0.95, so 684x342.
		if (displayW>displayH) {
			width = displayW;
		}else {
			// 竖屏时按高宽比放大比例，最大不超过0.95
			multiple = displayH * multiple / displayW;
			if (multiple>0.95) {
				multiple = 0.95;
			}
			
			width = displayW;
		}

		int dialogW = (int) (width * multiple);
		return new ViewGroup.LayoutParams(dialogW, (int) (dialogW * contentRatio));
	}

}
