/*
 * Picker over a WheelAdapter, where the current index and a pixel drag offset decide what onDraw
 * paints: seven rows around the centre. The GestureDetector turns drags into offset changes that
 * step current past every half row and turns flings into a jump. onTouchEvent snaps the offset to
 * zero on release. setAdapter clamps current to the new adapter's range.
 */
package com.quabetix.BeeFramework.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker: the current item between its neighbours; dragging or flinging moves the
 * current item, which settles on release.
 */
public class WheelView extends View {

	/** Text size of the items in pixels. */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int current;
	/**
	 * Pixel shift from current's centred position. It stays within half a row except at the first
	 * or last item.
	 */
	private float offset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report scrolls and flings.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is the upward movement, so a downward drag raises offset and brings earlier
				// items toward the centre.
				offset -= dy;
				int h = itemHeight();
				// With 80 px rows, an offset of 100 steps current back by one and leaves the
				// offset at 20.
				while (offset > h / 2f && current > 0) {
					current--;
					offset -= h;
				}
				while (offset < -h / 2f && current < count() - 1) {
					current++;
					offset += h;
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity in px/s divided by ten row heights gives the rows to move. vy 2400 with
				// 80 px rows moves 3 items earlier, and setCurrentItem clamps the result.
				setCurrentItem(current - Math.round(vy / (itemHeight() * 10f)));
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
	}

	public void setCurrentItem(int index) {
		// With no items, count()-1 is -1, and max puts current at 0.
		current = Math.max(0, Math.min(index, count() - 1));
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of height unless the parent's spec limits it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * 5, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		int h = itemHeight();
		// Adding TEXT_SIZE/3 lowers the baseline so the centre row's text sits near the middle.
		float y = getHeight() / 2f + offset + TEXT_SIZE / 3f;
		for (int i = -3; i <= 3; i++) {
			String text = adapter.getItem(current + i);
			// Null items are skipped, so rows beyond either end stay blank.
			if (text != null) {
				paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
				canvas.drawText(text, getWidth() / 2f, y + i * h, paint);
			}
		}
		paint.setColor(0xFFCCCCCC);
		// The two lines bound the centre row.
		canvas.drawLine(0, (getHeight() - h) / 2f, getWidth(), (getHeight() - h) / 2f, paint);
		canvas.drawLine(0, (getHeight() + h) / 2f, getWidth(), (getHeight() + h) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// On release the offset snaps back so the current item settles in the middle.
			setCurrentItem(current);
		}
		// Always consumes the event so that the detector sees the whole gesture.
		return true;
	}
}
