/*
 * An order-table row made of a label and a value, optionally with a bottom divider line. The
 * constructor reads three custom attributes: hide line (default false), label text, and value
 * colour (default opaque dark grey). initView then inflates the row layout and applies them. The
 * setters change the label, the value or the value colour afterwards.
 */
package com.quabetix.belraria.component.ordertable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.belraria.R;

/**
 * 订单表格行
 */
public class TableLine extends RelativeLayout {

	private Context mContext;
	private LayoutInflater inflater;
	private boolean delBottomLine;
	private String tabName;

	private View tabView, img_line;
	private TextView txt_tabName, txt_tabvalue;
	private int valueColor;

	public TableLine(Context context) {
		this(context, null);
	}

	public TableLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TableLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		// The attributes are read into fields before initView() because initView applies them. The
		// TypedArray is recycled only after that.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TableLine, defStyle, 0);
		delBottomLine = a.getBoolean(R.styleable.TableLine_tlHideLine, false);
		tabName = a.getString(R.styleable.TableLine_tlLabel);
		// The fallback is opaque dark grey.
		valueColor = a.getColor(R.styleable.TableLine_tlValueColor, 0xFF333333);
		initView();
		a.recycle();
	}

	/**
	 * INVISIBLE hides the divider but keeps its space, so the row height does not change.
	 */
	public void dismissbottomline() {
		img_line.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		tabView = inflater.inflate(R.layout.mk_ordertab_line, null);
		img_line = tabView.findViewById(R.id.img_line);
		txt_tabName = (TextView) tabView.findViewById(R.id.txt_tabName);
		txt_tabvalue = (TextView) tabView.findViewById(R.id.txt_tabvalue);
		if (delBottomLine) {
			img_line.setVisibility(View.INVISIBLE);
		}
		// When the tlLabel attribute is absent, tabName is null.
		if (tabName != null) {
			txt_tabName.setText(tabName);
		}
		txt_tabvalue.setTextColor(valueColor);
		// This sets the label again whatever its value, so a missing tlLabel still passes null to
		// setText.
		txt_tabName.setText(tabName);
		// WRAP_CONTENT lets the inflated row size itself instead of filling this RelativeLayout.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tabView.setLayoutParams(lp);
		addView(tabView);
	}

	public void setValueColor(int color) {
		txt_tabvalue.setTextColor(color);
	}

	public void setTabName(String name) {
		txt_tabName.setText(name);
	}

	public void setTabValue(String value) {
		txt_tabvalue.setText(value);
	}

}
