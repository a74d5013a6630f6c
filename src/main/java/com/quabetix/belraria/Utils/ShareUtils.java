/*
 * Opens the ShareSDK one-key share menu with a fixed title and image. shareActivity shares a
 * caller-given text and link and hides four platforms from the menu, while showShare uses the
 * fixed app link in dialog mode. initIMagePath writes the app logo to the ShareSDK cache directory
 * as a JPEG on a background thread.
 */
package com.quabetix.belraria.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quabetix.belraria.R;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtils {

	/**
	 * File name appended to the cache path; imagPath is shared static state written by the
	 * background thread.
	 */
	private static String app_icon = "belraria.jpg";
	private static String imagPath = null;


	/**
	 * 分享活动
	 * @param sharetxt 分享文本
	 * @param shareurl 分享链接
	 */
	public static void shareActivity(Context context,String sharetxt,String shareurl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ecmobile_logo, "迈卡车生活");
		oks.setTitle("迈卡车生活");
		oks.setTitleUrl(shareurl);
		if (sharetxt != null) {
			oks.setText(sharetxt);
		}
		oks.setImageUrl("http://www.carlife.example/image/app-log.png");
		oks.setUrl(shareurl);
		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (platform instanceof CustomPlatform) {

				}
			}
		});
		// These four platforms are left out of this menu only; showShare hides none.
		oks.addHiddenPlatform("SinaWeibo");
		oks.addHiddenPlatform("QZone");
		oks.addHiddenPlatform("WechatFavorite");
		oks.addHiddenPlatform("QQ");
		oks.show(context);
	}
	

	public static void showShare(Context context, String app_name, String title, String text, String comment) {
		OnekeyShare oks = new OnekeyShare();
		// A null app_name falls back to the fixed app name for the notification.
		if (app_name != null) {
			oks.setNotification(R.drawable.ecmobile_logo, app_name);
		} else {
			oks.setNotification(R.drawable.ecmobile_logo, "迈卡车生活");
		}
		oks.setTitle("迈卡车生活");
		oks.setTitleUrl("http://www.carlife.example/app");
		if (text != null) {
			oks.setText(text);
		}
		oks.setImageUrl("http://www.carlife.example/image/app-log.png");
		oks.setUrl("http://www.carlife.example/app");
		// Only this method switches OnekeyShare into dialog mode.
		oks.setDialogMode();
		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (platform instanceof CustomPlatform) {

				}
			}

		});
		oks.show(context);
	}

	// 在后台线程把应用图标写入缓存目录，返回该文件路径
	private static String initIMagePath(final Context context) {
		new Thread() {
			public void run() {
				try {
					String cachePath = cn.sharesdk.framework.utils.R.getCachePath(context, null);
					imagPath = cachePath + app_icon;
					File file = new File(imagPath);
					// The file is only written when it is missing, so later calls reuse the one
					// already in the cache.
					if (!file.exists()) {
						file.createNewFile();
						Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ecmobile_logo);
						FileOutputStream fos = new FileOutputStream(file);
						// Uses JPEG at quality 100, the highest value that compress accepts.
						pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					imagPath = null;
				}
			}
		}.start();
		return imagPath;
	}
}
