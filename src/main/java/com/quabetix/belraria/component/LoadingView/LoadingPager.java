/*
 * A full-screen loading overlay. The constructor inflates the layout, wires its two click targets
 * and starts the frame animation found as the background of img_load. error() stops that
 * animation, shows a static image and an optional message, and unlocks retry. After that, a tap on
 * the loading area brings the same AnimationDrawable back and calls networkRetry on the listener,
 * if one is set. The left area of the top bar finishes the hosting Activity, and remove() clears
 * every child view.
 */
package com.quabetix.belraria.component.LoadingView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.belraria.R;

public class LoadingPager extends RelativeLayout implements View.OnClickListener {

	private View loadingView;
	private TextView belraria_top_text, txt_tips;
	private View topview_left_layout, loading_title;
	private AnimationDrawable animationDrawable;
	private ImageView img_load;
	private Context mContext;
	private boolean isClickable;
	private View layout_loading;

	public OnNetworkRetryListener mNetworkListener;

	/**
	 * The listener is optional; while it is null, a retry tap only restarts the animation and
	 * resets the tip text.
	 */
	public void setNetworkRetryListenner(OnNetworkRetryListener listener) {
		this.mNetworkListener = listener;
	}

	public LoadingPager(Context context) {
		this(context, null);
	}

	public LoadingPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The layout is inflated with no root, so the MATCH_PARENT params on the next line are
		// what make it fill this RelativeLayout.
		loadingView = LayoutInflater.from(context).inflate(R.layout.mk_loadingpager, null, false);
		loadingView.setLayoutParams(lp);
		// Making the overlay clickable means it consumes touches itself rather than letting them
		// reach views behind it.
		loadingView.setClickable(true);
		loadingView.setFocusable(true);
		loading_title = loadingView.findViewById(R.id.loading_title);
		topview_left_layout = loadingView.findViewById(R.id.topview_left_layout);
		belraria_top_text = (TextView) loadingView.findViewById(R.id.belraria_top_text);
		txt_tips = (TextView) loadingView.findViewById(R.id.txt_tips);
		layout_loading = loadingView.findViewById(R.id.layout_loading);
		img_load = (ImageView) loadingView.findViewById(R.id.img_load);
		topview_left_layout.setOnClickListener(this);
		layout_loading.setOnClickListener(this);
		addView(loadingView);
		// The cast requires img_load's background in the layout to be an AnimationDrawable. The
		// reference is kept so that error() and onClick stop and restart this same instance.
		animationDrawable = (AnimationDrawable) img_load.getBackground();
		animationDrawable.start();
	}

	/**
	 * 不显示顶部标头
	 */
	public void dismissTitle() {
		loading_title.setVisibility(View.GONE);
	}

	/**
	 * 设置标头名称
	 */
	public void setTitle(String title) {
		belraria_top_text.setText(title);
	}

	/**
	 * 加载失败
	 */
	public void error(String error) {
		// Until this is set, taps on layout_loading are ignored in onClick.
		isClickable = true;
		animationDrawable.stop();
		// Replaces the animated background; a retry puts animationDrawable back before start().
		img_load.setBackgroundResource(R.drawable.mk_logo_loading3);
		// A null message keeps whatever tip text is already showing.
		if (error != null) {
			txt_tips.setText(error);
		}
	}

	// 结束当前页面
	public void finish() {
		((Activity) mContext).finish();
	}

	// 移除所有子视图
	public void remove() {
		this.removeAllViews();
	}

	public interface OnNetworkRetryListener {
		void networkRetry(); // 点击重试
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_loading:
			// Before error() has run, isClickable is false, so a tap here does nothing.
			if (isClickable) {
				txt_tips.setText("加载中");
				// This restores the animation that error() replaced with a static image; start()
				// alone would animate a drawable that is no longer shown.
				img_load.setBackgroundDrawable(animationDrawable);
				if (!animationDrawable.isRunning()) {
					animationDrawable.start();
				}
				if (mNetworkListener != null) {
					mNetworkListener.networkRetry();
				}
			}
			break;
		case R.id.topview_left_layout:
			// finish() casts mContext to Activity, so it throws ClassCastException if the pager
			// was built with a non-Activity context.
			finish();
			break;
		}
	}
}
