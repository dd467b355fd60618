package com.weldania.ysapp.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.weldania.ysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框: darkens the camera preview around a centred square and shows the points where the
 * decoder suspects a code; once a code is read, it shows the frame it was read from instead.
 */
public final class ViewfinderView extends View {

	private static final int POINT_SIZE = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;
	/** Points as fractions (0..1) of the frame width and height; the preview fills this view. */
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		resultColor = getResources().getColor(R.color.result_view);
		resultPointColor = getResources().getColor(R.color.possible_result_points);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// A centred square of three quarters of the shorter side: 1080 x 1920 gives side 810, from
		// x 135 to 945.
		int side = Math.min(width, height) * 3 / 4;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

		if (resultBitmap != null) {
			// Stretched over the whole view, as the preview fills the view.
			canvas.drawBitmap(resultBitmap, null, new Rect(0, 0, width, height), null);
		}
		// The mask is drawn over the result image too, only in the result colour.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap == null) {
			List<ResultPoint> points;
			// The list is swapped under the lock, so the decode thread can keep adding while this
			// frame draws. Each point is drawn once, then dropped.
			synchronized (this) {
				points = possibleResultPoints;
				possibleResultPoints = new ArrayList<ResultPoint>();
			}
			paint.setColor(resultPointColor);
			for (ResultPoint point : points) {
				// Stored fractions are scaled to the view: x 0.5 on a 1080 px wide view is drawn
				// at 540.
				canvas.drawCircle(point.getX() * width, point.getY() * height, POINT_SIZE, paint);
			}
		}
	}

	/** Back to the live preview. */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** Shows the frame a code was read from. */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	/** Called from the decode thread. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
		}
		// postInvalidate, not invalidate, because the caller is not on the main thread.
		postInvalidate();
	}
}
