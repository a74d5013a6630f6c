package com.belraria.framework.orm.activeandroid.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short slides of a bar: up into place, or down out of sight. The caller sets the visibility.
 */
public class AnimationUtil {

	public static void showAnimation(View view) {
		slide(view, 1f, 0f);
	}

	public static void backAnimation(View view) {
		slide(view, 0f, 1f);
	}

	private static void slide(View view, float fromY, float toY) {
		// Offsets are fractions of the view's own height: 1 is one full height below its place, 0
		// is in place.
		TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		// Without fillAfter the view is drawn in its place again when this ends, hence the
		// caller's visibility change.
		a.setDuration(300);
		view.startAnimation(a);
	}
}
