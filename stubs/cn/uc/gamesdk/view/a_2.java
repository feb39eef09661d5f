// Small working replacement for the UC game SDK's view helpers that ItemView reads: dp to pixels
// by the display density, and a Drawable from an image file.
package cn.uc.gamesdk.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class a_2 {
	/** dp to pixels by the display density. */
	public static int a(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** The image file at path as a Drawable; null for none. */
	public static Drawable a(String path) {
		return Drawable.createFromPath(path);
	}
}
