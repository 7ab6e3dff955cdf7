// Stand-in for Fresco's SimpleDraweeView: an ImageView that keeps the URI set on it, loads nothing and shows the placeholder, or a plain light grey one where none was set.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends ImageView {

	private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
	private Uri uri;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageDrawable(new ColorDrawable(0xFFDDDDDD));
	}

	public GenericDraweeHierarchy getHierarchy() {
		return hierarchy;
	}

	@Override
	public void setImageURI(Uri uri) {
		this.uri = uri;
	}
}
