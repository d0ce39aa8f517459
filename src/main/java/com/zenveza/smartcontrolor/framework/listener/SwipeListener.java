package com.zenveza.smartcontrolor.framework.listener;

import com.zenveza.smartcontrolor.framework.view.ZSwipeItem;

/**
 * Open/close callbacks for a ZSwipeItem. Opening fires onStartOpen then onOpen, and closing fires
 * onStartClose then onClose. onUpdate may fire many times while dragging, and onHandRelease fires
 * when the finger lifts.
 */
public interface SwipeListener {
	
	/**
	   * Called when the user finger begins to open the bottomview.
	   */
	  public void onStartOpen(ZSwipeItem mSwipeLayout);

	  /**
	   * Called when the bottom view totally showed.
	   */
	  public void onOpen(ZSwipeItem mSwipeLayout);

	  /**
	   * Called when a finger begin to close the bottomview.
	   */
	  public void onStartClose(ZSwipeItem mSwipeLayout);

	  /**
	   * Called when the bottomview totally closed.
	   */
	  public void onClose(ZSwipeItem mSwipeLayout);

	  /**
	   * when your finger is dragging the surface view and it's offset
	   * changing, this will be invoked. Notice: it may be called many
	   * times.
	   */
	  public void onUpdate(ZSwipeItem mSwipeLayout, int leftOffset, int topOffset);

	  /**
	   * when user's hand released, infact it means there is no finger on
	   * the screen, will be invoked.
	   * 
	   * @param xvel
	   *            the horizontal velocity of the finger when released.
	   * @param yvel
	   *            the vertical velocity of the finger when released.
	   */
	  public void onHandRelease(ZSwipeItem mSwipeLayout, float xvel, float yvel);
}
