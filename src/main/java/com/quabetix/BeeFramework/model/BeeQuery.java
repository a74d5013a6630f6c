package com.quabetix.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.belraria.R;

import org.apache.http.cookie.Cookie;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AQuery that sends the models' relative urls to the backend (R.string.api_base_url in front)
 * while the callback still gets the url the model gave. AQuery's HTTP client keeps no cookies
 * between requests, so the session cookies live here, shared by all instances.
 */
public class BeeQuery extends AQuery {

	/**
	 * Shared map: keepCookies writes from network threads while ajax reads on the main thread.
	 * Cookies are keyed by name only.
	 */
	private static final Map<String, String> cookies = new ConcurrentHashMap<String, String>();

	public BeeQuery(Context context) {
		super(context);
	}

	@Override
	public <K> BeeQuery ajax(AjaxCallback<K> callback) {
		String url = absoluteUrl(getContext(), callback.getUrl());
		if (callback instanceof BeeCallback) {
			// Runs after absoluteUrl, so the '?' check sees the full url.
			url = ((BeeCallback<K>) callback).queryUrl(url);
		}
		callback.networkUrl(url);
		// Every stored cookie goes with every request.
		for (Map.Entry<String, String> c : cookies.entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		return (BeeQuery) super.ajax(callback);
	}

	/** The url with the base url in front, unless it is already absolute (or null). */
	public static String absoluteUrl(Context context, String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// Plain concatenation: "user/info" gets the api_base_url text in front, and no slash is
		// added between them.
		return context.getString(R.string.api_base_url) + url;
	}

	static void keepCookies(AjaxStatus status) {
		for (Cookie c : status.getCookies()) {
			// A later reply's cookie replaces the value of one with the same name.
			cookies.put(c.getName(), c.getValue());
		}
	}

	/** Drops the session: later requests go without the cookies of the sign-in. */
	public static void clearSession() {
		cookies.clear();
	}
}
