/*
 * Paints the CompoundButton checked state: a pill-shaped track, green when checked and grey when
 * not, with a white thumb at the right or left end. Toggling comes from CompoundButton's own click
 * handling, which the constructor enables by making the view clickable.
 */
package com.quabetix.belraria.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchButton extends CompoundButton {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 52 x 30 dp, but resolveSize lets an exact or smaller size from the parent win.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.parseColor("#2E7D32") : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The thumb's centre sits one radius in from the end and is drawn 2 px smaller, e.g.
		// height 60 gives r 30, centre x 30 or w - 30, radius 28.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
	}
}
