// Stand-in for Fresco's GenericDraweeHierarchy: the placeholder is shown as the view's image.
package com.facebook.drawee.generic;

import android.widget.ImageView;

public class GenericDraweeHierarchy {

	private final ImageView view;

	public GenericDraweeHierarchy(ImageView view) {
		this.view = view;
	}

	public void setPlaceholderImage(int resourceId) {
		view.setImageResource(resourceId);
	}
}
