// Stand-in for Fresco's entry point: there is no image pipeline to start.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

	public static void initialize(Context context) {
	}
}
