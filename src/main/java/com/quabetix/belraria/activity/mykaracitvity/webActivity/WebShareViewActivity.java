/*
 * Opens the given page in a WebView, turning a relative url into one under api_base_url. The share
 * button asks BelraRia_BannerModel for share data. The reply comes back through OnMessageResponse
 * and is passed to ShareUtils.shareActivity with the player's description and link.
 */
package com.quabetix.belraria.activity.mykaracitvity.webActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.ShareUtils;
import com.quabetix.belraria.model.BelraRia_BannerModel;
import com.quabetix.belraria.protocol.PLAYER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion page ("webtitle", "weburl") with a share button: the share text and link come from
 * the server ("activity/shar"), the page's own url when the reply has no link.
 */
public class WebShareViewActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private WebView webView;
	/**
	 * The url actually loaded, kept so it can serve as the fallback share link.
	 */
	private String weburl;
	private BelraRia_BannerModel bannerModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_webshare);
		((TextView) findViewById(R.id.belraria_top_text)).setText(getIntent().getStringExtra("webtitle"));
		((TextView) findViewById(R.id.belraria_collection_text)).setText("分享");
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		findViewById(R.id.topview_right_layout).setOnClickListener(this);
		bannerModel = new BelraRia_BannerModel(this);
		bannerModel.addResponseListener(this);
		weburl = getIntent().getStringExtra("weburl");
		// Relative page urls are served by the backend.
		if (weburl != null && !weburl.startsWith("http")) {
			// For example "page/a.html" becomes api_base_url followed by "page/a.html"; anything
			// starting with "http", https included, is left as it is.
			weburl = getString(R.string.api_base_url) + weburl;
		}
		webView = (WebView) findViewById(R.id.webshare_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(weburl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout:
			// Each tap asks for the share data again; sharing happens only once the reply arrives.
			bannerModel.getShareUrl();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		PLAYER player = bannerModel.player;
		// Only the "activity/shar" reply with a non-null player shares; other replies and a null
		// player are ignored.
		if (url.endsWith("activity/shar") && player != null) {
			ShareUtils.shareActivity(this, player.description,
					"".equals(player.shar_url) ? weburl : player.shar_url);
		}
	}
}
