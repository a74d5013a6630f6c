/*
 * Builds a clickable compound view from an inflated layout holding an icon, group titles and up to
 * three child titles. The constructor caches the child views first, then applies the icon, title
 * style and title text from XML attributes. Child titles are set afterwards through setChildTitle.
 * While pressed, the view shrinks about its centre and grows back on release or cancel, and
 * LinearLayout still handles the event.
 */
package com.quabetix.belraria.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.framework.orm.activeandroid.util.Log;
import com.quabetix.belraria.R;

public class ImgTxtButton extends LinearLayout {
	private View layout_child;
	private View layout_group;
	private TextView txt_childone;
	private TextView txt_group;
	private TextView txt_group_down;
	private TextView txt_childtwo;
	private TextView txt_childthree;
	private ImageView img_icon;
	private ImageView line;

	/**
	 * Title style values read from the itbTitleStyle attribute and matched in updateUIbyType.
	 */
	public static final int MULTI_TITLE = 1;
	public static final int TITLE_DOWN = 2;

	public static final int TITLE_LEFT = 0;

	/**
	 * Modes for scaleAmination: SCALE_SMALL plays on press, SCALE_BIG on release or cancel.
	 */
	public static final int SCALE_SMALL = 1;
	public static final int SCALE_BIG = 0;

	/**
	 * Length in milliseconds of the SCALE_BIG animation.
	 */
	public int duration = 1000;

	/**
	 * Pressed-state scale; 0.97 draws the view at 97% of its size.
	 */
	public float scale = 0.97F;

	public enum Type {
		title_left, multi_title, title_down,
	}

	public ImgTxtButton(Context context) {
		this(context, null);
	}

	public ImgTxtButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImgTxtButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initView must run first, because the attribute handling below uses the views it caches.
		initView(context);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImgTxtButton, defStyle, 0);
		img_icon.setImageResource(a.getResourceId(R.styleable.ImgTxtButton_itbIcon, -1));
		// The title type defaults to TITLE_LEFT. A value outside 0 to 2 matches no case, and
		// the inflated layout is left as it is.
		int type = a.getInt(R.styleable.ImgTxtButton_itbTitleStyle, TITLE_LEFT);
		String str_title = a.getString(R.styleable.ImgTxtButton_itbTitleText);
		updateUIbyType(type, str_title);
		a.recycle();

	}

	/**
	 * TITLE_LEFT hides the child titles and the line, MULTI_TITLE keeps everything and only sets
	 * the group title, TITLE_DOWN hides the group block and shows the title in txt_group_down.
	 */
	private void updateUIbyType(int type, String title) {
		switch (type) {
		case TITLE_LEFT:
			layout_child.setVisibility(View.GONE);
			txt_group.setText(title);
			line.setVisibility(View.GONE);
			break;
		case MULTI_TITLE:
			txt_group.setText(title);
			break;
		case TITLE_DOWN:
			layout_group.setVisibility(View.GONE);
			txt_group_down.setVisibility(View.VISIBLE);
			txt_group_down.setText(title);
			break;
		}
	}

	public void setChildTitle(String childTitle_one, String childTitle_two, String childTitle_three) {
		txt_childone.setText(childTitle_one);
		txt_childtwo.setText(childTitle_two);
		// 设置三个TITLE
		txt_childthree.setText(childTitle_three);
	}

	/**
	 * Hides the third child title; a later call to the three-title version sets its text but does
	 * not make it visible again.
	 */
	public void setChildTitle(String childTitle_one, String childTitle_two) {
		// 设置两个TITLE
		txt_childone.setText(childTitle_one);
		txt_childtwo.setText(childTitle_two);
		txt_childthree.setVisibility(View.GONE);
	}

	private void initView(Context context) {
		// Inflated without a parent, so wrap_content params are set before adding it as the only
		// child.
		View childView = LayoutInflater.from(context).inflate(R.layout.mk_shouye_imgtxt, null);
		img_icon = (ImageView) childView.findViewById(R.id.imgtxt_icon);
		txt_childone = (TextView) childView.findViewById(R.id.txt_childone);
		txt_group = (TextView) childView.findViewById(R.id.txt_group);
		txt_group_down = (TextView) childView.findViewById(R.id.txt_group_down);
		txt_childtwo = (TextView) childView.findViewById(R.id.txt_childtwo);
		txt_childthree = (TextView) childView.findViewById(R.id.txt_childthree);
		layout_child = childView.findViewById(R.id.layout_child);
		layout_group = childView.findViewById(R.id.layout_group);
		line = (ImageView) childView.findViewById(R.id.line);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childView.setLayoutParams(params);
		addView(childView);
		// Being clickable makes super.onTouchEvent consume ACTION_DOWN, so ACTION_UP and
		// ACTION_CANCEL still reach this view.
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scaleAmination(SCALE_SMALL);
			Log.i("TAG", "down");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scaleAmination(SCALE_BIG);
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void scaleAmination(int mode) {
		Animation anim = null;
		ScaleAnimation animscale;
		switch (mode) {
		case SCALE_BIG:

			// Both animations pivot at the centre (0.5 of width and height), and fillAfter keeps
			// the end scale, so the view stays shrunk until release restores 1.0.
			animscale = new ScaleAnimation(scale, 1.0f, scale, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

			animscale.setFillAfter(true);
			animscale.setDuration(duration);
			anim = animscale;
			break;
		case SCALE_SMALL:
			animscale = new ScaleAnimation(1.0f, scale, 1.0f, scale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

			animscale.setFillAfter(true);
			anim = animscale;
			break;
		}
		startAnimation(anim);

	}

}
