/*
 * Draws A to Z in equal rows down the view and, while a finger is down, reports each newly touched
 * letter to the listener and shows it in the header. Lifting or cancelling clears the highlight
 * and hides the header. Both setHeader and the listener setter must be called before touches
 * arrive, because onTouchEvent uses both without checking them.
 */
package com.weldania.ysapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母栏：按下或滑动到某个字母时，通过监听器报告该（大写）字母，
 * 并在 header 中显示它，松手后隐藏 header。
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView header;
	private OnSideStringChangeLinsentener listener;
	private int choose = -1;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 显示当前字母的控件 */
	public void setHeader(TextView header) {
		this.header = header;
	}

	public void setOnSideStringChangeLinsentener(OnSideStringChangeLinsentener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ff3399ff") : Color.parseColor("#ff666666"));
			// This centres the baseline in row i. Since ascent is negative, (itemHeight - ascent -
			// descent) / 2 puts the middle of the glyph at the middle of the row.
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This finds the row under the finger. For example, a height of 520 and y of 130 give 130
		// / 520 * 26 = 6, which is G. Touches outside the view give an out-of-range index, which
		// is skipped below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			header.setVisibility(View.GONE);
			break;
		default:
			// Only a change of row reports, so sliding within one letter calls the listener once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				header.setText(LETTERS[index]);
				header.setVisibility(View.VISIBLE);
				listener.onSideStringChange(LETTERS[index]);
			}
			break;
		}
		invalidate();
		return true;
	}

	public interface OnSideStringChangeLinsentener {
		void onSideStringChange(String sideString);
	}
}
