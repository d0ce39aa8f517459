package com.zalnolio.smartsdk.f;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the views of a given class in a view tree, depth first.
 */
public class ViewTreeFinder {
	public <T> List<T> findViews(ViewGroup root, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		collect(root, cls, found);
		return found;
	}

	private <T> void collect(View view, Class<T> cls, List<T> found) {
		if (cls.isInstance(view)) {
			found.add(cls.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), cls, found);
			}
		}
	}
}
