package com.dalranor.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 保护类
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	
	/**
	 * 需要安卓4.1（API 16）及以上
	 * 
	 * @param view view
	 * @param r Runnable
	 */
	public static void postOnAnimation(View view, Runnable r) {
		// Only call this on API 16 or higher; older platforms lack postOnAnimation.
		view.postOnAnimation(r);
	}
	
}
