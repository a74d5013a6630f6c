/*
 * Builds a horizontal filter bar in which setValue turns each given view into a header tab plus a
 * popup page. One shared PopupWindow drops down below the bar to show the selected tab's page. Tab
 * clicks go through togglePopup, which opens, closes or switches pages; a switch dismisses the
 * popup first, and onDismiss then opens the new page. selectPosition ties these steps together,
 * holding the open tab's index or an out-of-range value when no tab is open. Tab labels come from
 * tabName, which setTabName rewrites from a chosen filter.
 */
package com.quabetix.belraria.component.ExpandTabView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;

import java.util.ArrayList;

/**
 * 筛选栏总布局
 * 
 * 重要方法：
 * 
 * @setValue 为tab赋值(包括tab名称和内容)
 * @onPressBack 返回键关闭tab
 * 
 * 
 */
public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {
	private Context mContext;

	/**
	 * Popup pages indexed like tabs; each wraps the caller's view as child 0, which showPopup and
	 * hideView read.
	 */
	public ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	/**
	 * Header views, each tagged with its index, which the click handler and the style methods read
	 * back.
	 */
	public ArrayList<View> tabs = new ArrayList<View>();

	public ArrayList<Integer> tabIcon = new ArrayList<Integer>();
	public ArrayList<Integer> tabActiveIcon = new ArrayList<Integer>();
	/**
	 * Labels by tab index; setTabName rewrites slots 0 to 2, and setValue can take at most three
	 * views because setTabDefault reads this list by tab index.
	 */
	public ArrayList<String> tabName = new ArrayList<String>();
	/**
	 * Index 0 is the arrow for a closed tab and index 1 the arrow for the open tab.
	 */
	public ArrayList<Integer> tabArrow = new ArrayList<Integer>();
	/**
	 * Created on the first tab click and reused for every page.
	 */
	private PopupWindow popupWindow;

	private int displayWidth;
	private int displayHeight;

	/**
	 * Index of the open tab, or tabs.size() + 1 when none is open, so the next click on any tab
	 * counts as a new tab.
	 */
	private int selectPosition;

	/** 是否选中 */
	public boolean isSelected;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
		initData();
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.setBackgroundColor(Color.parseColor("#fcfcfc"));
		initData();
	}

	private void initData() {
		tabName.add("项目");
		tabName.add("区域");
		tabName.add("按距离");

		tabArrow.add(R.drawable.belraria_around_shanghufilter_active_arrow);
		tabArrow.add(R.drawable.mk_arrow_greenup);
	}

	/** 设置tabhost的事件 */
	public void setValue(ArrayList<View> viewArray) {
		if (mContext == null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < viewArray.size(); i++) {
			final RelativeLayout r = new RelativeLayout(mContext);
			// Page height is 70% of the display height; for example, 1280 px gives 896.
			int h = (int) (displayHeight * 0.7);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, h);
			r.addView(viewArray.get(i), params);
			mViewArray.add(r);

			r.setTag(i);
			final View tView = inflater.inflate(R.layout.expandtab_header,
					this, false);
			addView(tView);
			
			ImageView line = new ImageView(mContext);
			line.setBackgroundColor(Color.parseColor("#d7d7d7"));
			// Dividers go only between tabs, so three tabs get two lines.
			if(i<viewArray.size()-1){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
				lp.topMargin = 10;
				lp.bottomMargin = 10;
				line.setLayoutParams(lp);
				addView(line);
			}
			
			tabs.add(tView);
			// The tag must be set before setTabDefault, which reads it to choose the label.
			tView.setTag(i);

			setTabDefault(tView);

			// Clicks that reach the wrapper itself, rather than its content, close the popup.
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			r.setBackgroundColor(mContext.getResources().getColor(
					R.color.pop_bg));
			tView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// A different tab opens its popup, or switches to it if one is open. Clicking
					// the open tab again closes it; a popup closed by a touch outside it opens again.
					if (selectPosition != (Integer) view.getTag() || !popupWindow.isShowing()) {
						selectPosition = (Integer) view.getTag();
						isSelected = false;
					} else {
						selectPosition = (Integer) view.getTag();
						isSelected = true;
					}
					togglePopup(isSelected);
				}
			});
		}
		// Starts with no tab open.
		setDefaultPositon();

	}

	/**
	 * Closes the popup when isSelected is true; otherwise it opens the popup if hidden, or
	 * switches pages by dismissing it and letting onDismiss show the new selection.
	 */
	private void togglePopup(boolean isSelected) {
		if (popupWindow == null) {
			// Sized to the full display; its first content is the page clicked first, which
			// showPopup swaps as needed.
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					displayWidth, displayHeight);
			popupWindow.setAnimationStyle(R.style.ExpandTab_PopupWindowAnimation);
			// Non-focusable, so key events stay with the activity, which can call onPressBack.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		if (!isSelected) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// The listener is attached only for this switch case and removed in onDismiss, so
				// other dismissals do not reopen a page.
				popupWindow.setOnDismissListener(this);
				myDismiss();
				hideView();
			}
		} else {
			if (popupWindow.isShowing()) {
				myDismiss();
				hideView();
				setDefaultPositon();
			}
		}
	}

	public void setDefaultPositon() {
		// For example, with three tabs this is 4, which no tab tag matches.
		selectPosition = tabs.size() + 1;
	}

	/**
	 * Both callers pass selectPosition, so position and selectPosition name the same page here.
	 */
	private void showPopup(int position) {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.show();
		}
		// 处理popWindow 显示内容
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		// 设置tab背景

		setTabActive(tabs.get(position));
		// 显示并进行处理
		popupWindow.showAsDropDown(this, 0, 0);

	}

	/**
	 * Calls hide() on the page content at selectPosition when that content implements
	 * ViewBaseAction.
	 */
	private void hideView() {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.hide();
		}
	}

	/** 点击返回键，如果tab打开，关闭tab */
	public boolean onPressBack() {
		// Returns true only when it closed an open popup, so the caller can tell whether the back
		// press was handled.
		if (popupWindow != null && popupWindow.isShowing()) {
			myDismiss();
			hideView();
			setDefaultPositon();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Requires an Activity context, because the cast reads the display size from its window
	 * manager; the size is read only once, here.
	 */
	private void init(Context context) {
		this.mContext = context;
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
	}

	@Override
	public void onDismiss() {
		// Fires for the switch case in togglePopup: it opens the newly selected tab, then
		// detaches itself.
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}

	/**
	 * Resets every tab to the default style, then dismisses; the popup must already exist, so this
	 * can only follow the first tab click.
	 */
	public void myDismiss() {
		showTab();
		popupWindow.dismiss();
	}

	/**
	 * Redraws every header in the default style, which also reapplies the current tabName labels.
	 */
	private void showTab() {
		for (int i = 0; i < tabs.size(); i++) {
			setTabDefault(tabs.get(i));
		}
	}
	
	
	
	/** 自定义筛选项 修改Tab名字*/
	public void setTabName(SEARCHSELLERFILTER filter) {

		// Null parts of the filter leave their labels unchanged; a district named 全部 restores the
		// default label 区域.
		if (filter.district != null) {
			tabName.set(
					1,
					filter.district.region_name.equals("全部") ? "区域"
							: filter.district.region_name);
		}
		// An empty tagname restores the default label 项目.
		if (filter.servicetag != null) {
			tabName.set(
					0,
					"".equals(filter.servicetag.tagname) ? "项目"
							: filter.servicetag.tagname);
		}
		if (filter.sort != null) {
			tabName.set(2, filter.sort.sortname);
		}
		// Applies the new labels by redrawing every header.
		showTab();

	}

	/** 设置tab的默认样式 */
	private void setTabDefault(View tab) {
		// Sets the indicator strip to white and shows this tab's label in the default colour with
		// the closed arrow.
		TextView tabTxt = (TextView) tab.findViewById(R.id.txt_tab);
		ImageView arrowIcon = (ImageView) tab.findViewById(R.id.arrow_tab);
		View view = tab.findViewById(R.id.view_action_tab);
		view.setBackgroundColor(getResources().getColor(R.color.white));

		int p = (Integer) tab.getTag();
		tabTxt.setText(tabName.get(p));
		tabTxt.setTextColor(getResources().getColor(
				R.color.tab_txt_defaultcolor));
		arrowIcon.setImageResource(tabArrow.get(0));
	}

	/** 设置tab选中项样式 */
	private void setTabActive(View tab) {
		TextView tabTxt = (TextView) tab.findViewById(R.id.txt_tab);
		ImageView arrowIcon = (ImageView) tab.findViewById(R.id.arrow_tab);
		View view = tab.findViewById(R.id.view_action_tab);

		// Gives the indicator strip and label the active colour and shows the open arrow.
		view.setBackgroundColor(getResources().getColor(
				R.color.filter_shanghu_active_txt));
		int p = (Integer) tab.getTag();
		tabTxt.setText(tabName.get(p));
		tabTxt.setTextColor(getResources().getColor(
				R.color.filter_shanghu_active_txt));
		arrowIcon.setImageResource(tabArrow.get(1));
	}

}
