package com.quabetix.belraria.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for the avatar from the camera or the gallery, as a file in the app's cache
 * folder. The activity passes its onActivityResult arguments to getCropImgPath.
 */
public class PhotoUtils {

	/**
	 * The activity must hand these codes unchanged to getCropImgPath. They must not clash with the
	 * activity's own request codes.
	 */
	private static final int TAKE_PHOTO = 30001;
	private static final int PICK_PHOTO = 30002;

	private Activity activity;
	/** The file the camera was asked to write. */
	private File photoFile;

	public PhotoUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Falls back to the internal cache when getExternalCacheDir returns null, for example when
	 * external storage is unavailable. The name comes from the millisecond clock, so two calls in
	 * the same millisecond give the same file.
	 */
	private File newFile() {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		return new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
	}

	public void takePhoto() {
		// Kept in a field because the photo result is found by checking this file, not by reading
		// the returned intent.
		photoFile = newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PICK_PHOTO);
	}

	/**
	 * Returns the path of the chosen image file, or null when the result is not one of this
	 * class's requests or holds no image. A picked image is copied into the cache folder.
	 */
	public String getCropImgPath(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == TAKE_PHOTO) {
			// photoFile is null if the activity instance was recreated before the result came
			// back, because the field is not saved. The result is then null.
			return photoFile != null && photoFile.exists() ? photoFile.getPath() : null;
		}
		if (requestCode != PICK_PHOTO || data == null || data.getData() == null) {
			return null;
		}
		File file = newFile();
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, so the loop stops there.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes the image at path scaled down so its shorter side is the pixel size of the dimen
	 * resource dimenResId.
	 */
	public Bitmap getFileBitMap(String path, int dimenResId) {
		// Example: size 100 and a 4000x3000 image give shorter = 3000. The sample size doubles to
		// 16 (3000/16 = 187 ≥ 100, 3000/32 = 93 < 100). That decodes about 250x187, which is then
		// scaled down to 133x100.
		int size = activity.getResources().getDimensionPixelSize(dimenResId);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int shorter = Math.min(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Only powers of two are tried, and the sampled shorter side never drops below size. A
		// size of 0 or less leaves the sample size at 1.
		while (size > 0 && shorter / (opts.inSampleSize * 2) >= size) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// A null bitmap means the file could not be decoded. A size of 0 or less returns the
		// decoded image unscaled.
		if (bitmap == null || size <= 0) {
			return bitmap;
		}
		float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Images already at or below the target are returned as they are, never enlarged.
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
