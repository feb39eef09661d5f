/*
 * Feeds MultiTouchTestActivity hand-built MotionEvents and reads the ImageView's image matrix
 * back. A one-finger drag from (10, 10) to (40, 30) must translate the picture by 30 and 20. A
 * second finger 100 pixels from the first, spread to 200, must then double the scale.
 */
package com.cyraRia.uc;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchTestActivityTest {

	/** A touch event with one pointer per x, y pair. */
	private static MotionEvent event(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the index, so pointer 0 is the first x, y pair.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The listener reads only the action, the pointer count, the ids and the coordinates; the
		// times, meta state and flags are zero and the precision is 1.
		return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float value(ImageView view, int index) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[index];
	}

	@Test
	public void oneFingerDragsTwoFingersZoom() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 128, 128);
		MultiTouchTestActivity touch = new MultiTouchTestActivity();
		touch.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
		touch.onTouch(view, event(MotionEvent.ACTION_MOVE, 40, 30));
		// The view's matrix starts with no translation, so it ends at 40 - 10 and 30 - 10.
		assertEquals(30, value(view, Matrix.MTRANS_X), 0.01);
		assertEquals(20, value(view, Matrix.MTRANS_Y), 0.01);

		// Pointer index 1 goes in the action's index bits, marking the second finger as the one
		// that went down.
		touch.onTouch(view, event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				40, 30, 140, 30));
		touch.onTouch(view, event(MotionEvent.ACTION_MOVE, 40, 30, 240, 30));
		// The spacing grows from 100 to 200, giving a scale of 2 about the midpoint, applied on
		// top of the dragged matrix.
		assertEquals(2, value(view, Matrix.MSCALE_X), 0.01);
		assertEquals(2, value(view, Matrix.MSCALE_Y), 0.01);
	}
}
