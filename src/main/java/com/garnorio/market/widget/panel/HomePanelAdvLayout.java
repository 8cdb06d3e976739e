/*
 * Popup ad for the home screen: requestAdv fetches one ad record through ApiRequest, parses it
 * into an AdBean and loads its image into advImage. Once the image loads, the layout adds itself
 * to the activity's content view and slides the image in, unless the activity is finishing, the
 * home panel is due or PanelHelper has recorded that image. Clicks on the layout, the close button
 * or the image remove it; an image click also opens the ad target and logs an event. animationIdle
 * blocks hiding while the slide-in runs, and hiding drops the animation, so it plays once per
 * instance.
 */
package com.garnorio.market.widget.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.market.bean.ad.AdBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.common.ApiRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;

/**
 * 首页的广告控制条
 * 
 *
 */
public class HomePanelAdvLayout extends FrameLayout implements View.OnClickListener, Animation.AnimationListener{
	private ImageView advImage, closeButton;
	
	private Activity activity;
	private Animation slideAnimation;
	private AdBean adBean;
	/**
	 * Backs the isShown override: true from the auto display until hideAdv succeeds.
	 */
	private boolean advShown;
	private boolean animationIdle = true;
	
	public HomePanelAdvLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clicks on the layout itself reach onClick; the fragment_home_adv case handles them when
		// the layout carries that id.
		setOnClickListener(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews(this);
	}
	
	// 初始化组件
	private void initViews(View v){
		advImage = (ImageView) v.findViewById(R.id.fragment_home_adv_src);
		closeButton = (ImageView) v.findViewById(R.id.fragment_home_adv_close);
		
		if (advImage != null) {
			advImage.setOnClickListener(this);
			// The image stays invisible until it is loaded and animated in, or set through
			// setImageBitmap.
			advImage.setVisibility(View.INVISIBLE);
		}
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}
		

		slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_top_in);
		slideAnimation.setAnimationListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_home_adv:
			hideAdv();
			break;
		// 点击关闭按钮
		case R.id.fragment_home_adv_close:
			hideAdv();
			break;
		// 点击广告图片
		case R.id.fragment_home_adv_src:
			hideAdv();
			// adBean is set only in setEntityAdBean, so this case relies on an ad having been
			// fetched first.
			IntentUtils.openTargetByType(getContext(), adBean.type, adBean.title, adBean.link);
			
			StatisticsUtils.onEvent("30_首页_小编推荐");
			break;
		}
	}
	
	/**
	 * Shows the given bitmap and attaches to the given activity right away, with no animation and
	 * without setting advShown.
	 */
	public void setImageBitmap(Bitmap bitmap,Activity a){
		if (advImage != null){
			advImage.setImageBitmap(bitmap);
			advImage.setVisibility(View.VISIBLE);
			showOnActivity(a);
		}
	}
	
	public void requestAdv() {
		new ApiRequest(getContext(), "v3.popAdv.list", new NetworkCallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				try {
					ResponseData rd = (ResponseData)data;
					// rd.data must be a JSON string; any cast or parse failure is printed and
					// nothing is shown.
					JSONObject jsonObject = new JSONObject(((String)rd.data));
					setEntityAdBean(new AdBean(jsonObject));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}
	
	private void setEntityAdBean(AdBean bean) {
		adBean = bean;
		ImageDisplayHelper.displayImage(bean.imageUrl, advImage, ImageDisplayHelper.createPlaceholderOptions(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				
				// 决定是否跳过广告显示
				if (shouldSkipAdv() || PanelHelper.shouldShowHomePanel(getContext()) || PanelHelper.hasShownAdv(getContext(), imageUri)) {
					return;
				}
			
				// 显示在某个Activity里
				if (getContext() instanceof Activity) {
					advShown = true;
					showOnActivity((Activity)getContext());
					
					// 执行动画
					ThreadUtils.post(getHandler(), new Runnable() {
						@Override
						public void run() {
							if (advImage != null) {
								advImage.setVisibility(View.VISIBLE);
								advImage.startAnimation(slideAnimation);
							}
						}
					});
				}
			}
			
		});
	}

	@Override
	public boolean isShown() {
		// Reports the ad state, not real on-screen visibility as View.isShown does.
		return advShown;
	}
	
	// 检查当前的Activity，决定是否跳过广告
	private boolean shouldSkipAdv() {
		return ActivityUtils.isActivityFinishing(getContext());
	}
	
	private void showOnActivity(Activity activity) {
		this.activity = activity;
		if (this.activity != null) {
			((ViewGroup)activity.findViewById(android.R.id.content)).addView(this);
		}
	}
	
	// 回收广告条
	public void hideAdv() {
		// A hide request during the slide-in is ignored, so clicks have no effect until the
		// animation ends.
		if (animationIdle ) {
			advShown = false;
			if (slideAnimation != null) {
				advImage.clearAnimation();
				// With the animation dropped, later calls skip clearAnimation.
				slideAnimation = null;
			}
			if (activity != null) {
				((ViewGroup)activity.findViewById(android.R.id.content)).removeView(this);
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animationIdle = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animationIdle = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
