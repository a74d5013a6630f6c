/*
 * Builds the drop-down filter menus for a merchant search: a district list, a two-level category
 * list and a sort list. Each show method inflates a list layout, fills it through
 * BelraRia_SearchFilter_Adatpter, and hands the view to showPopWind, which sizes a PopupWindow to
 * the screen and drops it below the anchor view. Picking an item writes it into the shared
 * SEARCHSELLERFILTER, calls Update.update with that same filter, and dismisses the static
 * popupwindow. The category menu also remembers the last chosen group in SharedPreferences. The
 * private helpers at the end filter or sort a merchant list locally.
 */
package com.quabetix.belraria.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.adapter.BelraRia_SearchFilter_Adatpter;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PopUpUtils {

	/**
	 * Replaced by each showPopWind call; every item listener dismisses whatever popup this field
	 * refers to at click time.
	 */
	public static PopupWindow popupwindow;
	/**
	 * Set by district clicks to the text of the tapped row; the other menus leave it unchanged.
	 */
	public static String strText;
	/**
	 * Static so that the group listener in showExpandPopWindow can reach the child adapter, which
	 * is created after that listener; each call replaces it.
	 */
	private static BelraRia_SearchFilter_Adatpter childAdapter;

	/**
	 * showPopUpWindow(显示行政区对应popWindow)
	 */

	public static void showPopUpWindow(final ArrayList<SEARCHSELLERFILTERAREA> xianmu, Context context, View view, final Update update, final SEARCHSELLERFILTER filter) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View showView = inflater.inflate(R.layout.belraria_listview, null);
		ListView listview = (ListView) showView.findViewById(R.id.belrariaListView);
		final BelraRia_SearchFilter_Adatpter districtAdapter = new BelraRia_SearchFilter_Adatpter(inflater, xianmu);
		listview.setAdapter(districtAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView text = (TextView) view.findViewById(R.id.listView_item);
				strText = text.getText().toString();
				filter.district = (SEARCHSELLERFILTERAREA) districtAdapter.getItem(position);
				update.update(filter);
				popupwindow.dismiss();
			}
		});
		
		showPopWind(showView,context,view);
	}

	// 显示分类
	public static void showExpandPopWindow(ArrayList<SHANGHUSERVICETAG> groups, final ArrayList<SHANGHUSERVICETAG> childrenItem, final SparseArray<ArrayList<SHANGHUSERVICETAG>> children, Context context, View view,
			final Update update, final SEARCHSELLERFILTER filter) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View showView = inflater.inflate(R.layout.belraria_listviewes, null);
		ListView groupListView = (ListView) showView.findViewById(R.id.listView1);
		ListView childListView = (ListView) showView.findViewById(R.id.listView2);

		final SharedPreferences shared = context.getSharedPreferences("record", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = shared.edit();

		final BelraRia_SearchFilter_Adatpter groupAdapter = new BelraRia_SearchFilter_Adatpter(inflater, groups);
		// The first group is preselected and its children are shown, unless a saved position
		// overrides this further down.
		final int tEaraPosition = 0;
		groupAdapter.setSecond(tEaraPosition);
		groupAdapter.setSelectedPositionNoNotify(tEaraPosition);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row indices are compared with children.size() and then used as SparseArray keys,
				// so groups are expected under keys 0 to size-1; taps on later rows only move the
				// highlight.
				if (position < children.size()) {
					childrenItem.clear();
					if (children.get(position).size() > 0) {
						childrenItem.addAll(children.get(position));
						childAdapter.notifyDataSetChanged();
					} else {
						// A group with no children has nothing to pick, so the filter's tag is
						// reset to an empty SHANGHUSERVICETAG with -1 values and the menu closes
						// at once.
						filter.servicetag = new SHANGHUSERVICETAG("", "", -1, -1);
						update.update(filter);
						popupwindow.dismiss();
					}

				}
				groupAdapter.setSelectedPositionNoNotify(position);
				groupAdapter.notifyDataSetChanged();
				// Saved under "position" in the "record" preferences even when the popup closed
				// above, so the next showExpandPopWindow reopens on this group.
				editor.putInt("position", position);
				editor.commit();
			}
		});

		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
		}
		childAdapter = new BelraRia_SearchFilter_Adatpter(inflater, childrenItem);
		childAdapter.setSecond(2);
		int tBlockPosition = 0;
		childAdapter.setSelectedPositionNoNotify(tBlockPosition);
		childListView.setAdapter(childAdapter);
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a child click sets a real tag; the filter is the same instance the caller
				// passed in.
				filter.servicetag = (SHANGHUSERVICETAG) childAdapter.getItem(position);
				update.update(filter);
				popupwindow.dismiss();
			}
		});

		// Replaces the default first-category children with those of the saved position, when that
		// index still exists in children.
		if (shared.getInt("position", -1) != -1 && shared.getInt("position", -1) < children.size()) {
			childrenItem.clear();
			childrenItem.addAll(children.get(shared.getInt("position", -1)));
			childAdapter.notifyDataSetChanged();
			groupAdapter.setSelectedPositionNoNotify(shared.getInt("position", -1));
			groupAdapter.notifyDataSetChanged();
		}
		showPopWind(showView,context,view);
		
	}

	// 显示排序PopWindow
	public static void showSortWindow(ArrayList<SEARCHSELLERFILTERORDER> xianmu, Context context, View view, final Update update, final SEARCHSELLERFILTER filter) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View showView = inflater.inflate(R.layout.belraria_listview, null);
		ListView listview = (ListView) showView.findViewById(R.id.belrariaListView);
		final BelraRia_SearchFilter_Adatpter adapter = new BelraRia_SearchFilter_Adatpter(inflater, xianmu);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen order replaces filter.sort, while any district and servicetag already
				// set stay as they are.
				filter.sort = (SEARCHSELLERFILTERORDER) adapter.getItem(position);
				update.update(filter);
				popupwindow.dismiss();
			}
		});
		showPopWind(showView,context,view);
	}
	
	private static void showPopWind(View showView,Context context,View view){
		// context must be an Activity, or these casts throw ClassCastException; the popup spans
		// the full display width.
		int wid = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
	    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    int appHeight = frame.height();
	    
	    float toobarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
	    float headerHeight = context.getResources().getDimensionPixelSize(R.dimen.header_height);
	    float aboveHeight = context.getResources().getDimensionPixelSize(R.dimen.around_top_height);
	    int sum = (int) (toobarHeight+headerHeight+aboveHeight);
	    // The height fills the visible window frame minus the toolbar, header and around_top
	    // dimensions; for example, a 1800 px frame with 168, 144 and 120 px gives 1800 - 432 =
	    // 1368 px.
	    int height1 = appHeight-sum;
	    
		// The last argument makes the popup focusable, so it receives key events such as Back.
		popupwindow = new PopupWindow(showView,wid, height1,true); 

		 popupwindow.setTouchable(true);
		 popupwindow.setOutsideTouchable(true);
		 // An empty BitmapDrawable still counts as a background; older PopupWindow versions only
		 // dismiss on outside touches when a background is set.
		 popupwindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
		 popupwindow.showAsDropDown(view); 
	}
	
	/**
	 * 获取分类菜单数据
	 * @param shanghulist
	 * @param tag
	 * @return
	 */
	private static ArrayList<SHANGHU> getFenLeiData(ArrayList<SHANGHU> shanghulist,String tag){
		// A merchant is added once for each of its service tags whose tagname equals tag, using an
		// exact, case-sensitive match.
		ArrayList<SHANGHU> sellerDate = new ArrayList<SHANGHU>();
		for (int i = 0; i < shanghulist.size(); i++) {
			for(int j=0;j<shanghulist.get(i).serviceTAGs.size();j++){
				if(shanghulist.get(i).serviceTAGs.get(j).tagname.equals(tag)){
					sellerDate.add(shanghulist.get(i));
				}
			}
		}
		return sellerDate;
	}
	/**
	 * 获取行政区对应菜单数据
	 * @param shanghulist
	 * @param area
	 * @return
	 */
	private static ArrayList<SHANGHU> getAreaData(ArrayList<SHANGHU> shanghulist,String area){
		ArrayList<SHANGHU> sellerDate = new ArrayList<SHANGHU>();
		for (int i = 0; i < shanghulist.size(); i++) {
			// Matches a substring of the address text, not a separate district field.
			if(shanghulist.get(i).address.contains(area)){
				sellerDate.add(shanghulist.get(i));
			}
		}
		return sellerDate;
	}
	/**
	 * 获取距离排序数据
	 * @param shanghulist
	 * @return
	 */
	private static ArrayList<SHANGHU> getFarData(ArrayList<SHANGHU> shanghulist){
		// Sorts the passed list in place, nearest first by LocationUtil.D_jw measured from the
		// stored LocationUtil position, and returns that same list.
		Collections.sort(shanghulist,new Comparator<SHANGHU>() {

			@Override
			public int compare(SHANGHU lhs, SHANGHU rhs) {
				double mylh = LocationUtil.D_jw(LocationUtil.latitude, LocationUtil.longitude, lhs.latitude, lhs.longitude);
				double myrh = LocationUtil.D_jw(LocationUtil.latitude, LocationUtil.longitude, rhs.latitude, rhs.longitude);
				return Double.compare(mylh, myrh);
			}
		});
		return shanghulist;
	}
	/**
	 * 获取好评排序数据
	 * @param shanghulist
	 * @return
	 */
	private static ArrayList<SHANGHU> getHaoPingData(ArrayList<SHANGHU> shanghulist){
		Collections.sort(shanghulist,new Comparator<SHANGHU>() {

			@Override
			public int compare(SHANGHU lhs, SHANGHU rhs) {
				
				// Sorts by haoping, highest first; equal scores keep their order because
				// Collections.sort is stable, so 4.8, 3.2, 4.8 becomes 4.8, 4.8, 3.2.
				return lhs.haoping>rhs.haoping?-1:(lhs.haoping<rhs.haoping?1:0);
			}
		});
		return shanghulist;
	}

	/**
	 * Callback invoked after each pick; it receives the mutated filter, not a copy.
	 */
	public interface Update {
		public void update(SEARCHSELLERFILTER filter);
	}
}
