package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.model.BeeQuery;

/**
 * ImageView that shows a placeholder and loads its image from a url (relative to the base url,
 * or absolute) in the background. Only the reply for the latest url is shown.
 */
public class WebImageView extends ImageView {

	private String url;

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWithURL(Context context, String url) {
		setImageWithURL(context, url, 0, 0);
	}

	public void setImageWithURL(Context context, String url, int placeholderRes) {
		setImageWithURL(context, url, placeholderRes, 0);
	}

	/** The last argument is not used. */
	public void setImageWithURL(Context context, String url, int placeholderRes, int unused) {
		// Stored before the request, so only the reply for the latest url is shown. A null or
		// empty url also drops replies still on their way.
		this.url = url;
		if (placeholderRes != 0) {
			// With 0 the current image stays until the new one arrives.
			setImageResource(placeholderRes);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		new BeeQuery(context).ajax(new BeeCallback<Bitmap>() {
			@Override
			public void callback(String url, Bitmap bitmap, AjaxStatus status) {
				// url here is the one this callback was made with, not the network url, so it
				// matches the stored one. A view given a new url in the meantime ignores the old
				// reply.
				if (bitmap != null && url.equals(WebImageView.this.url)) {
					setImageBitmap(bitmap);
				}
			}
		}.url(url).type(Bitmap.class));
	}
}
