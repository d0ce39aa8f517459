/*
 * Gives every SwipeListener callback an empty body, so a subclass overrides only the events it
 * needs and the rest do nothing.
 */
package com.zenveza.smartcontrolor.framework.listener;

import com.zenveza.smartcontrolor.framework.view.ZSwipeItem;

public class SimpleSwipeListener  implements SwipeListener {
	  @Override
	  public void onStartOpen(ZSwipeItem layout) {}

	  @Override
	  public void onOpen(ZSwipeItem layout) {}

	  @Override
	  public void onStartClose(ZSwipeItem layout) {}

	  @Override
	  public void onClose(ZSwipeItem layout) {}

	  @Override
	  public void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset) {}

	  @Override
	  public void onHandRelease(ZSwipeItem layout, float xvel, float yvel) {}
	
}
