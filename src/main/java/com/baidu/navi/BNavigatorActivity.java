/*
 * Sets up the screen's top bar with a fixed title, a hidden right button and a left button that
 * closes the activity. It then fills three text views from the launching intent's extras.
 */
package com.baidu.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;

/**
 * Shows the route handed over by the navigator (extras start_/end_ name, lon, lat): both ends and
 * the straight-line distance between them.
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_navigator);
		((TextView) findViewById(R.id.belraria_top_text)).setText("导航");
		// INVISIBLE rather than GONE keeps the right slot's space in the bar.
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extras must hold both names and both coordinate pairs. The distance below shows in
		// kilometres with one decimal from 1000 m up, so 2345.6 m reads 2.3 km; below that it
		// shows whole metres, so 999.9 m reads 999 m.
		Bundle route = getIntent().getExtras();
		((TextView) findViewById(R.id.navi_from)).setText("起点：" + route.getString("start_name"));
		((TextView) findViewById(R.id.navi_to)).setText("终点：" + route.getString("end_name"));
		// D_jw gives metres.
		double distance = LocationUtil.D_jw(route.getDouble("start_lat"), route.getDouble("start_lon"),
				route.getDouble("end_lat"), route.getDouble("end_lon"));
		((TextView) findViewById(R.id.navi_distance)).setText(distance >= 1000
				? String.format("直线距离 %.1f 公里", distance / 1000) : String.format("直线距离 %d 米", (int) distance));
	}
}
