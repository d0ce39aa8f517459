/*
 * Single-method callback that passes a ZSwipeItem to onLayout.
 */
package com.zenveza.smartcontrolor.framework.listener;

import com.zenveza.smartcontrolor.framework.view.ZSwipeItem;

public interface OnSwipeLayoutListener {
	  void onLayout(ZSwipeItem layout);
}
