package com.quabetix.BeeFramework.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.belraria.R;

/**
 * Shows the page of the extra "weburl" (relative to the base url, or absolute) under the title
 * of the extra "webtitle".
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bee_webview);
		((TextView) findViewById(R.id.belraria_top_text)).setText(getIntent().getStringExtra("webtitle"));
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.bee_webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		// A relative weburl gets api_base_url in front; an absolute one is loaded as given.
		webView.loadUrl(BeeQuery.absoluteUrl(this, getIntent().getStringExtra("weburl")));
	}
}
