package com.quabetix.BeeFramework.model;

import android.net.Uri;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;

import java.util.Map;

/**
 * Callback of a BeeQuery request. It remembers method and params, so that BeeQuery can move the
 * params of a GET into the query string, and hands the session cookies of each reply to
 * BeeQuery.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

	/**
	 * With METHOD_DETECT, queryUrl leaves the url as it is; only an explicit method(GET) moves
	 * params into the query string.
	 */
	private int beeMethod = Constants.METHOD_DETECT;
	private Map<String, ?> beeParams;

	public BeeCallback() {
	}

	@Override
	public AjaxCallback<T> method(int method) {
		beeMethod = method;
		return super.method(method);
	}

	@Override
	public AjaxCallback<T> params(Map<String, ?> params) {
		beeParams = params;
		return super.params(params);
	}

	/**
	 * For a GET with params: the url with the params as query string; the request then carries
	 * no params of its own. Otherwise the url unchanged.
	 */
	String queryUrl(String url) {
		if (beeMethod != Constants.METHOD_GET || beeParams == null) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, ?> e : beeParams.entrySet()) {
			// Null values are left out of the query string.
			if (e.getValue() == null) {
				continue;
			}
			// E.g. {q="a b", page=2} on "list?x=1" gives "list?x=1&q=a%20b&page=2"; the order
			// follows the map.
			sb.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(String.valueOf(e.getValue())));
			sep = '&';
		}
		// Clears AQuery's params so they are not sent a second time as a body.
		super.params(null);
		return sb.toString();
	}

	/** Runs on the network thread once the reply is in: keeps its cookies, then parses it. */
	@Override
	protected T transform(String url, byte[] data, AjaxStatus status) {
		// Cookies are kept before parsing, so a reply that fails to parse still updates the
		// session.
		BeeQuery.keepCookies(status);
		return super.transform(url, data, status);
	}

	/** Called on the main thread with the url the model gave, the parsed reply (null on failure). */
	@Override
	public void callback(String url, T object, AjaxStatus status) {
	}
}
