/*
 * Feeds a ViewPager carousel from the PLAYER list in urlArray, where each page is a WebImageView
 * stretched to fill and loaded from the entry's img_url. destroyItem queues the pages it removes
 * and instantiateItem reuses them, so new views are inflated only while the queue is empty.
 * Tapping a page opens its web_url in WebShareViewActivity when the user is logged in and shows a
 * short toast when web_url is the empty string. When the user is not logged in, the tap starts
 * LoginActivity instead. Callers fill urlArray directly and then call notifyDataSetChanged,
 * because getCount reads its size each time.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.webActivity.WebShareViewActivity;
import com.quabetix.belraria.protocol.PLAYER;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 
 * 轮播页适配
 *
 */
public class BannerViewPagerAdapter extends PagerAdapter {
    /**
     * Views handed back by destroyItem are queued here; instantiateItem takes one from this queue
     * before it inflates a new view.
     */
    private Queue<View> mLstView;
    protected Context mContext;
    /**
     * Public so callers can fill it in place; getCount returns its size and each page position
     * indexes into it.
     */
    public ArrayList<PLAYER> urlArray;
    private int myposition;
    private PLAYER player;
    public BannerViewPagerAdapter(Context pContext) {
        mContext = pContext;
        mLstView = new LinkedList<View>();
        urlArray = new ArrayList<PLAYER>();
    }

  
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
 
    	myposition = position;
		// The position must be below urlArray.size(); the pager asks only for positions under
		// getCount.
		player = urlArray.get(position);
		// 获取一个布局文件
        View view = mLstView.isEmpty() ? LayoutInflater.from(mContext).inflate(R.layout.banner_imageview, null) : mLstView.poll();
        WebImageView img_banner = (WebImageView) view.findViewById(R.id.img_banner);
        img_banner.setEnabled(false);
        img_banner.setScaleType(ImageView.ScaleType.FIT_XY);
        img_banner.setImageWithURL(mContext,player.img_url);
        // Set again on every instantiation, so a reused view replaces its old listener with one
        // bound to its new position.
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	try {
            		// Looks the entry up again at click time by the captured position, so the
            		// current contents of that slot are used.
            		player = urlArray.get(position);
                    if(LoginUtils.isLogin(mContext)) {
                    	// Only an exactly empty web_url is refused here; any other value,
                    	// including null, is passed on as the weburl extra.
                    	if(!"".equals(player.web_url)){
                    		Intent intent = new Intent(mContext,WebShareViewActivity.class);
                    		intent.putExtra("webtitle", "活动");
                    		intent.putExtra("weburl", player.web_url);
                    		mContext.startActivity(intent);
                    	}else {
    						Toast.makeText(mContext, "无效的链接", Toast.LENGTH_SHORT).show();
    					}
                    	
                    } else {
                    	Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
                    }
				} catch (Exception e) {
				}
            	
			}
		});
        
        // Adds the page to the pager and returns the view itself as the key, which
        // isViewFromObject then compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return urlArray.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Queued so the next instantiateItem can reuse it instead of inflating.
        mLstView.add(view);
        
    }

 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
