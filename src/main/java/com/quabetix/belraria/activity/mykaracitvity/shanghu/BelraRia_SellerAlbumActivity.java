/*
 * Loads a seller's album through SellerModel.getAlbum, and the grid adapter reads
 * dataModel.album_list each time it draws. The ALBUM reply only tells the adapter to redraw. A tap
 * on a thumbnail loads that entry's img_url into the full-size view, and a tap on that view hides
 * it again.
 */
package com.quabetix.belraria.activity.mykaracitvity.shanghu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photos of the seller "seller_id" as thumbnails; a tapped one is shown large until tapped
 * again.
 */
public class BelraRia_SellerAlbumActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse, AdapterView.OnItemClickListener {

	private SellerModel dataModel;
	/**
	 * Full-size overlay, visible only between a grid tap and a tap on the overlay itself.
	 */
	private WebImageView bigImage;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_album);
		((TextView) findViewById(R.id.belraria_top_text)).setText("商户相册");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		bigImage = (WebImageView) findViewById(R.id.album_big);
		bigImage.setOnClickListener(this);
		dataModel = new SellerModel(this);
		dataModel.addResponseListener(this);
		adapter = new AlbumAdapter();
		GridView grid = (GridView) findViewById(R.id.album_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		// A missing "seller_id" extra requests seller 0.
		dataModel.getAlbum(getIntent().getIntExtra("seller_id", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.album_big:
			bigImage.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the full-size img_url, while grid cells use img_thumb; the position indexes the
		// same list the adapter draws.
		bigImage.setImageWithURL(this, dataModel.album_list.get(position).img_url);
		bigImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Other replies are ignored; the adapter re-reads album_list from the model when it
		// redraws.
		if (url.endsWith(ProtocolConst.ALBUM)) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds no list of its own: count, items and views all read dataModel.album_list at each call.
	 */
	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataModel.album_list.size();
		}

		@Override
		public Object getItem(int position) {
			return dataModel.album_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is itself a WebImageView, so a recycled convertView is cast back and only
			// its image URL changes.
			WebImageView image = (WebImageView) convertView;
			if (image == null) {
				image = new WebImageView(BelraRia_SellerAlbumActivity.this, null);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The cell is 100 dp tall, so on a density-2.0 screen 100 * 2.0 gives 200 pixels;
				// its width fills the column.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			}
			image.setImageWithURL(BelraRia_SellerAlbumActivity.this, dataModel.album_list.get(position).img_thumb);
			return image;
		}
	}
}
