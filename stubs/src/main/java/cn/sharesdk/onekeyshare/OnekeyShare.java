// Stand-in for ShareSDK's OnekeyShare: show() shows no share sheet, it records what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** The last share shown, for tests to read. */
	public static OnekeyShare lastShown;

	private String title, text, url;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The image URL is dropped here; ShareSDK's OnekeyShare shares the image.
	 */
	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void addHiddenPlatform(String platform) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		lastShown = this;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
