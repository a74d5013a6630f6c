package com.quabetix.BeeFramework.view.wheelview;

/**
 * The numbers min..max, as text in the given format (plain digits without one).
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// E.g. min 1, max 12 gives 12 items.
		return max - min + 1;
	}

	/** The text of the item, or null outside the range. */
	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		// A format such as "%02d" gives "05" for 5.
		return format == null ? Integer.toString(value) : String.format(format, value);
	}

	@Override
	public int getMaximumLength() {
		// Needs at least one item, since getItem(0) is null otherwise; 0..100 gives 3.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
