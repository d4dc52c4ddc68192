/*
 * draw paints three layers with one shared Paint, inside the largest square centred in the bounds:
 * a full outline ring, a ring arc swept clockwise from the top by progress, and a filled centre
 * circle. Each setter for progress, circleScale and ringColor stores the value and invalidates, so
 * each animation frame redraws. Instances come only from Builder, and unset Builder values are 0.
 */
package com.ralmevo.findparktnt.view.cameraprogress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 搜索提示圆圈：外圈轮廓、进度圆弧和按circleScale缩放的中心圆。
 * progress、circleScale、ringColor 由 ObjectAnimator 驱动。
 */
public class CircularProgressDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	/**
	 * Fixed at creation; only ringColor, progress and circleScale can change later.
	 */
	private final int ringWidth, outlineColor, centerColor;
	private int ringColor;
	/**
	 * progress 0..1 maps to 0..360 degrees of arc; the centre circle starts at three quarters of
	 * its full radius.
	 */
	private float progress, circleScale = 0.75f;

	private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// Example: bounds 100×80 with ringWidth 10 give size 80 and half 5, so the arc square has
		// a diameter of 70 and the whole stroke stays inside the bounds.
		float size = Math.min(b.width(), b.height());
		float half = ringWidth / 2f;
		arc.set(b.centerX() - size / 2 + half, b.centerY() - size / 2 + half,
				b.centerX() + size / 2 - half, b.centerY() + size / 2 - half);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(outlineColor);
		canvas.drawOval(arc, paint);
		paint.setColor(ringColor);
		// -90 starts at the top; progress 0.25 sweeps 90 degrees, ending at the right.
		canvas.drawArc(arc, -90, 360 * progress, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerColor);
		// With the example above, the centre radius is (40 - 10) × 0.75 = 22.5, leaving a gap
		// between it and the ring.
		canvas.drawCircle(b.centerX(), b.centerY(), (size / 2 - ringWidth) * circleScale, paint);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	public float getCircleScale() {
		return circleScale;
	}

	public void setCircleScale(float circleScale) {
		this.circleScale = circleScale;
		invalidateSelf();
	}

	public int getRingColor() {
		return ringColor;
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the filter go onto the shared paint and so apply to all three layers.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {
		private int ringWidth, outlineColor, ringColor, centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		/**
		 * The Builder can be reused; each create() returns a new drawable with the values set so
		 * far.
		 */
		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
		}
	}
}
