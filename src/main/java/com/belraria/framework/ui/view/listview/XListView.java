/*
 * Touch moves resize a header box that starts at zero height, and the release decides whether a
 * refresh starts. The scroll listener and the footer click both lead to startLoadMore. The
 * refreshing and loading flags block repeat triggers until the owner calls stopRefresh or
 * stopLoadMore. lastY and movingUp carry the gesture state from one event to the next.
 */
package com.belraria.framework.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;

/**
 * ListView with a refresh header (always the one row before the data rows) and a load-more
 * footer. Pulling the list down past the header's height and letting go calls onRefresh(id);
 * with pull-load enabled, a click on the footer or an upward scroll that ends on it calls
 * onLoadMore(id). stopRefresh / stopLoadMore end those states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private IXListViewListener listener;
	private int listenerId;
	private final LinearLayout headerBox;
	private final TextView headerText;
	private final TextView headerTime;
	private final TextView footerText;
	/**
	 * 60 dp in pixels, so 120 px at density 2. The header must be pulled past this height to
	 * refresh, and it is held at this height while refreshing.
	 */
	private final int refreshHeight;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Direction of the last move; onScrollStateChanged reads it so that only an upward scroll ends
	 * in load-more.
	 */
	private boolean movingUp;
	/**
	 * -1 means no gesture is under way, and onTouchEvent then seeds it from the next event.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

		headerBox = new LinearLayout(context);
		headerBox.setOrientation(LinearLayout.VERTICAL);
		headerBox.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		headerBox.addView(headerText);
		headerBox.addView(headerTime);
		LinearLayout header = new LinearLayout(context);
		// The box starts at zero height inside a wrapper, so the header row takes no space until
		// it is pulled.
		header.addView(headerBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header is not selectable. It is added in the constructor, so it is at position 0,
		// which onTouchEvent checks.
		addHeaderView(header, null, false);

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footerText.setText("查看更多");
		// The footer stays hidden until setPullLoadEnable(true).
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Switching pull-load on or off also drops any pending load and resets the footer text.
		loading = false;
		footerText.setText("查看更多");
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Shows the current time as the time of the last refresh. */
	public void setRefreshTime() {
		headerTime.setText("最近更新：" + DateUtil.getTimeString(System.currentTimeMillis()));
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		// An upward drag can give a negative height, which is clamped to 0.
		headerBox.getLayoutParams().height = Math.max(0, height);
		headerBox.requestLayout();
	}

	private void startLoadMore() {
		// The footer click and the scroll end can both arrive, and this guard lets only one load
		// run until stopLoadMore().
		if (!pullLoad || loading) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore(listenerId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This covers a gesture whose ACTION_DOWN this view did not get, so the first move still
		// has a base.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			movingUp = dy < 0;
			int height = headerBox.getLayoutParams().height;
			// The drag resizes the header only when no refresh is running, the top row is visible,
			// and the header is already open or the finger moves down. In every other case the
			// list scrolls normally.
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// The drag meets resistance, so a 90 px move opens the header by 50 px.
				height += (int) (dy / 1.8f);
				setHeaderHeight(height);
				headerText.setText(height > refreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the header row in view while it grows.
				setSelection(0);
				// Consumes the move so that ListView does not scroll as well.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A release past refreshHeight starts a refresh and holds the header open until
			// stopRefresh(). A shorter pull collapses the header.
			if (!refreshing && headerBox.getLayoutParams().height > refreshHeight) {
				refreshing = true;
				headerText.setText("正在刷新...");
				setHeaderHeight(refreshHeight);
				if (listener != null) {
					listener.onRefresh(listenerId);
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last position is the footer row, since getCount includes the header and the footer.
		// startLoadMore still checks pullLoad.
		if (scrollState == SCROLL_STATE_IDLE && movingUp && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
