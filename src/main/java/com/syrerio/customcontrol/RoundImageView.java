/*
 * Draws the view's drawable as a circle. It turns the drawable into a bitmap, wraps the bitmap in
 * a BitmapShader and paints a filled circle with that shader, so ImageView's own picture drawing
 * is never used. The shader matrix scales the bitmap so that its shorter side covers the circle's
 * diameter, then centres it on the circle's centre inside the padding.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture as a circle (avatars and shop logos). The picture is scaled
 * to fill the circle, centred and cropped, whatever the scaleType.
 */
public class RoundImageView extends ImageView {

	/**
	 * Reused on every draw; anti-aliasing smooths the edge of the circle.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw; setScale replaces the whole matrix, so no translation from an earlier
	 * draw carries over.
	 */
	private final Matrix shaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no picture, or with no room left inside the padding, nothing is drawn.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		float diameter = Math.min(width, height);
		// centerCrop：按较大的比例缩放，使图片铺满圆形
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		// Example: a 200x100 bitmap in a 100x100 area gives diameter 100 and scale max(0.5, 1) =
		// 1. The bitmap stays 200x100 and is shifted left by 50 so its middle sits in the circle,
		// which crops the sides.
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
				cy - bitmap.getHeight() * scale / 2f);
		// CLAMP would repeat the edge pixels, but after the cover scaling above the circle always
		// lies inside the bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	/**
	 * A bitmap drawable is used as it is. Any other drawable is rendered into a new bitmap, and
	 * this happens on every draw.
	 */
	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 颜色、形状等没有固有尺寸的图片按控件大小绘制
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return bitmap;
	}
}
