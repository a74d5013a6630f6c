/*
 * WebImageView that clips its drawing to the view's rectangle with 6 dp corner radii.
 */
package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * WebImageView with rounded corners.
 */
public class RoundImageView extends WebImageView {

	private final Path clip = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Radius in pixels, so 12 px at density 2. The clip path is rebuilt on every draw, so size
		// changes apply.
		float r = 6 * getResources().getDisplayMetrics().density;
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		// save/restore limits the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
