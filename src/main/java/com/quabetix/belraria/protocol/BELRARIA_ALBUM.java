/*
 * Maps one album image entry from a JSON object onto public fields, reading one key per field
 * under the same name.
 */
package com.quabetix.belraria.protocol;

import com.belraria.framework.orm.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class BELRARIA_ALBUM extends Model implements Serializable{
   public int seller_id;
   public int img_id;
   public String img_desc;
   public String img_original;
   public String img_thumb;
   public String img_url;
   
   /**
    * Missing keys leave 0 for the two ids and "" for the four strings; the argument is not checked
    * for null, so callers must pass an object.
    */
   public static BELRARIA_ALBUM fromJson(JSONObject jo) {
	   BELRARIA_ALBUM album=new BELRARIA_ALBUM();
	   album.seller_id=jo.optInt("seller_id");
	   album.img_id=jo.optInt("img_id");
	   album.img_desc=jo.optString("img_desc");
	   album.img_original=jo.optString("img_original");
	   album.img_thumb=jo.optString("img_thumb");
	   album.img_url=jo.optString("img_url");
	return album;	
}

}
