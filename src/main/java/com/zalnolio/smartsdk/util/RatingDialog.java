/*
 * Builds a plain Dialog whose whole content is one RatingBar, titled from a string resource found
 * by name at runtime; callers react to a rating by passing their listener through
 * setOnRatingBarChangeListener.
 */
package com.zalnolio.smartsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.RatingBar;

import com.zalnolio.cchelper.utils.CChelperToolUtil;

/**
 * The satisfaction dialog: five stars; a rating ends it through the listener.
 */
public class RatingDialog extends Dialog {
	private final RatingBar ratingBar;

	public RatingDialog(Context context) {
		super(context);
		setTitle(CChelperToolUtil.getResourceIdByType(context, "cc_rating_title", "string"));
		ratingBar = new RatingBar(context);
		ratingBar.setNumStars(5);
		// Step size 1 limits ratings to whole stars.
		ratingBar.setStepSize(1);
		setContentView(ratingBar);
	}

	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
		ratingBar.setOnRatingBarChangeListener(listener);
	}
}
