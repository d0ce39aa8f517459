/*
 * Shows one page of the add-device guide: a picture chosen from the device sub-domain and model
 * held in ConstantCache, plus a button to the next step. onCreate inflates the page once, choosing
 * between two layouts. onCreateView reuses that view, detaching it from any old parent, setting
 * the picture and wiring the button. The click handler reads ConstantCache again at click time to
 * choose GuideActivity36662 or AddDeviceActivity. Before starting either, it registers the current
 * activity with ConstantCache.appManager.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.AddDeviceActivity;
import com.zenveza.smartcontrolor.framework.activity.GuideActivity36662;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

/**
 * Keeps just one page view and the picture and button inside it; the device being added is known
 * only through static ConstantCache fields.
 */
public class addDeviceGuideFragment extends Fragment
{
	
	/**
	 * Inflated once in onCreate and returned by every onCreateView; it must be set before
	 * onCreateView runs or the getParent call there throws NullPointerException.
	 */
	private View mMainView;
	private ImageView iv_picture;
	private Button next;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		Log.i("addDeviceGuideFrament" , "onCreate subdomainId=" +ConstantCache.subDomainId);
		// Sub-domain 954 gets the alternative layout whatever its model; every other value gets
		// the default layout, even one that no picture branch later matches.
		if(ConstantCache.subDomainId==954){
			// The view pager serves only as the root for layout parameters; with attachToRoot
			// false the view is not added to it here.
			mMainView = inflater.inflate(R.layout.add_device_guide_fragment2, (ViewGroup) getActivity().findViewById(R.id.viewpager),
					false);
		}else{
			mMainView = inflater.inflate(R.layout.add_device_guide_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager),
					false);
		}

	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// onCreateView can run again for the same instance while mMainView is reused. A view may
		// have only one parent, so it is detached first, or adding it again throws
		// IllegalStateException. Only mMainView is removed from the old parent.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		// The picture chain below is first-match, and for sub-domains 302, 437 and 954 the model
		// must match too. So sub-domain 302 with model 3022 matches nothing, and the picture keeps
		// whatever the layout defines. Most branches set the background, but the last six set the
		// image resource, which draws over any background. Some sub-domains share a drawable, such
		// as 5450 and 5451.
		iv_picture=(ImageView) mMainView.findViewById(R.id.iv_guide);
		//按设备子域和型号选择引导图片
		if(ConstantCache.subDomainId==288)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.h_3));
		else if(ConstantCache.subDomainId==287)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj455g_b10_b_1));
		else if(ConstantCache.subDomainId==302&&ConstantCache.deviceModel==3021)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj588g_p5_b_3));
		else if(ConstantCache.subDomainId==302&&ConstantCache.deviceModel==3023)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj500g_s5_b_3));
		else if(ConstantCache.subDomainId==302&&ConstantCache.deviceModel==3024)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj550f_s5plus_b_3));
		else if(ConstantCache.subDomainId==303)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.szk_j262_wifi_b_3));
		else if(ConstantCache.subDomainId==437&&ConstantCache.deviceModel==4371)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.szk_j361_wifi_b_3));
		else if(ConstantCache.subDomainId==437&&ConstantCache.deviceModel==4372)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.szk_j360_wifi_b_3));
		else if(ConstantCache.subDomainId==302&&ConstantCache.deviceModel==3025)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj620f_p6_b_3));
		else if(ConstantCache.subDomainId==952)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.sc_m057wifi_b_1));
		else if(ConstantCache.subDomainId==954&&ConstantCache.deviceModel==9541)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kjf2601_1));
		else if(ConstantCache.subDomainId==954&&ConstantCache.deviceModel==9542)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kjf2901_1));
		else if(ConstantCache.subDomainId==954&&ConstantCache.deviceModel==9543)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kjf3016_1));
		else if(ConstantCache.subDomainId==954&&ConstantCache.deviceModel==9544)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kjf3666_1));
		else if(ConstantCache.subDomainId==954&&ConstantCache.deviceModel==9545)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kjf3688_1));
		else if(ConstantCache.subDomainId==1013)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj350g_ps3ali_b));
		else if(ConstantCache.subDomainId==1014)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj350g_ps3d_b));
		else if(ConstantCache.subDomainId==1075)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj1000g_b));
		else if(ConstantCache.subDomainId==1083)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj1500g_b));
		else if(ConstantCache.subDomainId==1250)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c101bg_b));
		else if(ConstantCache.subDomainId==1265)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c202bg_b));
		else if(ConstantCache.subDomainId==1256)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c102bg_b));
		else if(ConstantCache.subDomainId==1264)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c201bg_b));
		else if(ConstantCache.subDomainId==1285)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.sn4d_b));
		else if(ConstantCache.subDomainId==5993)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_vd));
		else if(ConstantCache.subDomainId==1286)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.p6plus_b));
		else if(ConstantCache.subDomainId==5032)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c8251bw_b));
		else if(ConstantCache.subDomainId==1233)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.yjx_b150_b));
		else if(ConstantCache.subDomainId==5229)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c8351bw_b));
		else if(ConstantCache.subDomainId==5244)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj400g_b03_b));
		else if(ConstantCache.subDomainId==5245)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj500g_b04_b));
		else if(ConstantCache.subDomainId==5263)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj500g_4pro_b));
		else if(ConstantCache.subDomainId==5264)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kj600g_5pro_b));
		else if(ConstantCache.subDomainId==5449)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.kjf3566_b));
		else if(ConstantCache.subDomainId==5450)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c8256bk_b));
		else if(ConstantCache.subDomainId==5451)
			iv_picture.setBackgroundDrawable(getResources().getDrawable(R.drawable.c8256bk_b));
		else if(ConstantCache.subDomainId==5755)
			iv_picture.setImageResource(R.drawable.guide_ct4d);
		else if(ConstantCache.subDomainId==5756)
			iv_picture.setImageResource(R.drawable.guide_ct4ds);
		else if(ConstantCache.subDomainId==5837)
			iv_picture.setImageResource(R.drawable.guide_ct4ds);
		else if(ConstantCache.subDomainId==5801)
			iv_picture.setImageResource(R.drawable.guide_yd_dx_160_b);
		else if(ConstantCache.subDomainId==5757)
			iv_picture.setImageResource(R.drawable.guide_t4d);
		else if(ConstantCache.subDomainId==6218)
			iv_picture.setImageResource(R.drawable.guide_tnd);

		
		// Looked up in whichever layout onCreate chose, so both layouts need a Button with id
		// tv_next.
		next = (Button) mMainView.findViewById(R.id.tv_next);
		// Sub-domain 954 with model 9544 or 9545 gets the R.string.next label; other devices keep
		// the layout's label. The click handler below tests the same condition to pick its target.
		if(ConstantCache.subDomainId == 954&&(ConstantCache.deviceModel==9544||ConstantCache.deviceModel==9545))
		{
			next.setText(getActivity().getResources().getString(R.string.next));
		}
		// Set visible on every view creation, whatever visibility the layout gives it.
		next.setVisibility(View.VISIBLE);

		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time, not captured at view creation. For example, sub-domain 954
				// with model 9544 opens GuideActivity36662, while model 9541 opens
				// AddDeviceActivity.
				if(ConstantCache.subDomainId == 954&&(ConstantCache.deviceModel==9544||ConstantCache.deviceModel==9545))
				{
					Intent mintent = new Intent();
					mintent.setClass(getActivity(), GuideActivity36662.class);
					// Both branches register the current activity with appManager before starting
					// the next screen, so either path leaves it registered.
					ConstantCache.appManager.addActivity(getActivity());
					startActivity(mintent);
				}
				else
				{
					Intent mintent = new Intent();
					mintent.setClass(getActivity(), AddDeviceActivity.class);
					ConstantCache.appManager.addActivity(getActivity());
					startActivity(mintent);
				}
			}
		});
		// The same view is returned on every call, now free of any earlier parent.
		return mMainView;
	}

}
