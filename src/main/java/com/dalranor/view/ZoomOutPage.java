package com.dalranor.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播效果 Transformer
 *
 */
public class ZoomOutPage implements ViewPager.PageTransformer {
	/**
	 * A page never shrinks below 85% of its size. Its alpha falls from 1 to 0.5 as the scale
	 * drops.
	 */
	private static float MIN_SCALE = 0.85f;
	private static float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		// Position is relative to the current page: 0 is centred and -1 or 1 is a full page away.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well

			float scaleFcator = Math.max(MIN_SCALE, 1 - Math.abs(position));
			// Example: at position 0.5 the scale is 0.85. A 1000 px wide page then gets a
			// horizontal margin of 75.
			float vertMargin = pageHeight * (1 - scaleFcator) / 2;
			float horMargin = pageWidth * (1 - scaleFcator) / 2;
			// The offset shifts the shrunk page back toward the centre, so neighbours sit closer
			// together.
			if (position < 0) {
				view.setTranslationX(horMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horMargin + vertMargin / 2);
			}
			// Scale the page down (between MIN_SCALE and 1)
			view.setScaleX(scaleFcator);
			// At position ±1 the scale is 0.85 and the alpha 0.5; at 0 both are 1.
			view.setScaleY(scaleFcator);

			// Fade the page relative to its size.
			view.setAlpha(MIN_ALPHA + (scaleFcator - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
		} else {
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}

}
