/*
 * Utility helpers that parse a response body into JSON or plain text, shrink bitmaps to fit a size
 * limit, and read the app's version name. All methods are static and keep no state, so they can be
 * called in any order.
 */
package com.quabetix.BeeFramework.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.json.JSONException;
import org.json.JSONTokener;

public class Utils {
	
    public static Object parseResponse( String responseBody )
        throws JSONException
    {
        Object data = null;

        // Leading and trailing whitespace is trimmed first, so a body like " {...}" is still
        // detected as JSON.
        String str = responseBody.trim();

        if ( str.startsWith( "{" ) || str.startsWith( "[" ) )
        {
            // With org.json this yields a JSONObject or JSONArray, and malformed JSON throws
            // JSONException out of the method.
            data = new JSONTokener( str ).nextValue();
        }

        if ( data == null )
        {
            // Any other body is returned as the trimmed string.
            data = str;
        }

        return data;
    }
    
  //缩放图片比例
	public static Bitmap scaleBitmap(Bitmap btm, int surface) {
		
		int h = btm.getHeight();
		int w = btm.getWidth();

		float scale_y;
		float scale_x;
		
		Matrix matrix = new Matrix();
		
		Bitmap scaledBitmap;

		// Scales only when either side exceeds surface, so the longer side becomes exactly
		// surface. For example, h=800, w=400 and surface=200 give a scale of 0.25 and a 100x200
		// result.
		if (h > surface|| w > surface) {
			if(h>w){
				scale_x = (float)surface / (float)h;
				scale_y = scale_x;
			}else{
				scale_y = (float)surface / (float)w;
				scale_x = scale_y;
			}
			
			matrix.postScale(scale_x, scale_y);	
			scaledBitmap = Bitmap.createBitmap(btm, 0, 0, w, h,
					matrix, true);
	         
		} else {

			scaledBitmap = Bitmap.createBitmap(btm);
		}
		
		return scaledBitmap;
	}
	
	//缩放图片比例
	public static Bitmap scaleBitmap(Bitmap btm, int surfaceh, int surfacew) {
		
		if(btm == null )
			return null;
		
		Bitmap scaledBitmap;
		
		int h = btm.getHeight();
		int w = btm.getWidth();
		
		// Uses the smaller of the two ratios so that both sides fit the box. For example, h=600,
		// w=400, surfaceh=300 and surfacew=400 give ratios of 0.5 and 1.0, so 0.5 is used and the
		// result is 200x300.
		if(h>surfaceh || w>surfacew ){
			
			float h_scale = (float) surfaceh / (float) h;
			float w_scale = (float) surfacew / (float) w;
			
			float s_scale ;
			
			if(h_scale<w_scale){
				s_scale = h_scale;
			}else{
				s_scale = w_scale;
			}
			
			Matrix matrix = new Matrix();
			matrix.postScale(s_scale, s_scale);
			scaledBitmap = Bitmap.createBitmap(btm, 0, 0, w, h,
					matrix, true);
		}else
			scaledBitmap = Bitmap.createBitmap(btm);
		
		return scaledBitmap;
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = "";
		// Returns "" when the version name is null or empty, or when any exception occurs.
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

		}
		return versionName;
	}
}
