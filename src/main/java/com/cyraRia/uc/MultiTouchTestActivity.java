/*
 * Moves and zooms an ImageView's picture from touch events by editing its image matrix. The first
 * finger down starts a drag. A second finger more than 10 pixels from the first switches to a
 * pinch zoom about the midpoint of the two fingers. Any finger lifted ends the gesture. Each move
 * rebuilds the matrix from savedMatrix, the matrix as it was when the drag or zoom began, so
 * offsets and scales are measured from that start rather than added up move by move.
 */
package com.cyraRia.uc;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener of the crop preview's ImageView: one finger drags the image, two fingers
 * pinch-zoom it, both through the view's image matrix.
 */
public class MultiTouchTestActivity implements View.OnTouchListener {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	private int mode = NONE;

	/**
	 * Always returns true, which makes the view keep delivering the rest of each gesture to this
	 * listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The matrix is read back from the view at each new gesture, so the picture continues
			// from wherever the view last showed it.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers too close together give no steady scale.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(savedMatrix);
			if (mode == DRAG) {
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// The scale is the current finger spacing over the spacing at the second touch.
				// For example, fingers 100 px apart that spread to 200 px give a scale of 2,
				// applied about mid.
				float scale = spacing(event) / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			// ImageView only draws with the matrix given to setImageMatrix when its scale type is
			// MATRIX; other scale types use the view's own fitting.
			view.setScaleType(ImageView.ScaleType.MATRIX);
			view.setImageMatrix(matrix);
			break;
		}
		return true;
	}

	/**
	 * Reads pointers 0 and 1, so it is only called while two fingers are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
