/*
 * Second guide page, whose next button moves the set-up forward. onCreateView fills
 * add_device_guide_fragment2 and picks one of two pictures from ConstantCache.deviceModel. On a
 * click, the host activity is registered with ConstantCache.appManager and the activity class
 * returned by nextScreen is started. guideFragment36663 reuses all of this and overrides only
 * nextScreen, so the page order is kept in that one method.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.GuideActivity36663;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;

/**
 * Second guide page of KJF3666CW (9544) and KJF3688 (9545); "next" opens the third page.
 */
public class guideFragment36662 extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_device_guide_fragment2, container, false);
		ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_guide);
		// Only deviceModel 9545 gets the kjf3688_1 picture; every other value falls back to
		// kjf3666_1.
		iv_picture.setImageResource(ConstantCache.deviceModel == 9545 ? R.drawable.kjf3688_1 : R.drawable.kjf3666_1);
		Button next = (Button) view.findViewById(R.id.tv_next);
		next.setText(getResources().getString(R.string.next));
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registered like addDeviceGuideFragment's host, so finishAllActivity closes it.
				ConstantCache.appManager.addActivity(getActivity());
				startActivity(new Intent(getActivity(), nextScreen()));
			}
		});
		return view;
	}

	/**
	 * Hook for subclasses that gives the activity class to open on next; here it is the third
	 * guide screen.
	 */
	protected Class<?> nextScreen() {
		return GuideActivity36663.class;
	}
}
