/*
 * Abstract drawable that shares one anti-aliased Paint, preset to a white miter-joined stroke,
 * with subclasses that draw into their bounds. Intrinsic size is either fixed at construction, in
 * dp or pixels depending on the constructor, or falls back to the current bounds. Tinting becomes
 * a PorterDuff color filter on that paint, recomputed from the current drawable state whenever the
 * tint, mode or state changes. Static factories wrap a bitmap in an anonymous subclass that
 * stretches it over the bounds.
 */
package com.galneto.base;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.utils.DimensionUtils;

public abstract class StrokeDrawable extends Drawable {

    /**
     * Zero means no fixed size; getIntrinsicWidth and getIntrinsicHeight then report the bounds
     * instead.
     */
    public final int intrinsicWidth, intrinsicHeight;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG//图片抗锯齿
            | Paint.DITHER_FLAG);//防抖动

    /**
     * The stroke width for the drawable.
     */
    public float strokeWidth = DimensionUtils.dpToPx(2F);
    /**
     * Null until setTint or setTintList is called; while null, no color filter is applied.
     */
    private ColorStateList tintList;

    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public StrokeDrawable() {
        this.intrinsicWidth = 0;
        this.intrinsicHeight = 0;
        initPaint();
    }

    public StrokeDrawable(float size) {
        this(size, size);
    }

    /**
     * Takes dp and converts to pixels; int arguments select the pixel constructor below instead,
     * so new StrokeDrawable(24, 24) means 24 px while 24f means 24 dp.
     */
    public StrokeDrawable(float width, float height) {
        this.intrinsicWidth = DimensionUtils.dpToPx(width);
        this.intrinsicHeight = DimensionUtils.dpToPx(height);
        initPaint();
    }

    public StrokeDrawable(int intrinsicWidth, int intrinsicHeight) {
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
        initPaint();
    }

    @NonNull
    private static StrokeDrawable create(int intrinsicWidth, int intrinsicHeight, Bitmap bitmap) {
        if (intrinsicWidth <= 0) {
            intrinsicWidth = bitmap.getWidth();
        }
        if (intrinsicHeight <= 0) {
            intrinsicHeight = bitmap.getHeight();
        }
        return new StrokeDrawable(intrinsicWidth, intrinsicHeight) {
            @Override
            public void draw(@NonNull Canvas canvas) {
                canvas.drawBitmap(bitmap, null, getBounds(), paint);
            }
        };
    }

    public static StrokeDrawable fromResource(@DrawableRes int id) {
        return fromResourceSized(id, 0, 0);
    }

    public static StrokeDrawable fromResourceScaled(@DrawableRes int id, int destinationWidth) {
        Resources resources = CoolerMasterApplication.getInstance().getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        // Keeps the aspect ratio with integer math: a 200x100 bitmap at width 50 gives height
        // 50*100/200 = 25; a width of 0 gives height 0, so both sides fall back to the bitmap
        // size.
        return create(destinationWidth, destinationWidth * bitmap.getHeight() / bitmap.getWidth(), bitmap);
    }

    public static StrokeDrawable fromResourceSized(@DrawableRes int id, int intrinsicWidth, int intrinsicHeight) {
        Resources resources = CoolerMasterApplication.getInstance().getResources();
        return create(intrinsicWidth, intrinsicHeight, BitmapFactory.decodeResource(resources, id));
    }

    public static StrokeDrawable fromBitmap(@NonNull Bitmap bitmap) {
        return create(0, 0, bitmap);
    }

    public static StrokeDrawable fromDrawable(@NonNull BitmapDrawable drawable) {
        return fromDrawableSized(drawable, 0, 0);
    }

    public static StrokeDrawable fromDrawableSized(@NonNull BitmapDrawable drawable, int intrinsicWidth, int intrinsicHeight) {
        return create(intrinsicWidth, intrinsicHeight, drawable.getBitmap());
    }

    /**
     * Called from each constructor after field initializers have run, so strokeWidth is already
     * set; tintList is still null then, so the filter starts cleared. A subclass override of
     * applyStrokeStyle runs before that subclass's own fields are initialized.
     */
    private void initPaint() {
        applyStrokeStyle(paint);
        updateColorFilter();
    }

    public void onBeforeDraw() {
    }

    public void onAfterDraw() {
    }

    private void updateColorFilter() {
        if (tintList != null && tintMode != null) {
            // States missing from the list resolve to transparent, which with the default SRC_IN
            // mode makes the drawn pixels invisible.
            final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
            setColorFilter(new PorterDuffColorFilter(color, tintMode));
        } else {
            setColorFilter(null);
        }
    }

    /**
     * Gets the underlying {@link Paint} for this Drawable. This can be useful when performing
     * actions such as {@link Paint#setShader(android.graphics.Shader)}
     *
     * @return the Paint used to draw this Drawable
     */
    final public Paint getPaint() {
        return paint;
    }

    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight > 0 ? intrinsicHeight : getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth > 0 ? intrinsicWidth : getBounds().width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public StrokeDrawable setPaintColor(@ColorInt int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    public boolean isFilled() {
        return false;
    }

    public void setSquareBounds() {
        // Uses the width for both sides, so the bounds are square even when the intrinsic height
        // differs.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicWidth());
    }

    @Override
    public boolean isStateful() {
        return tintList != null && tintList.isStateful();
    }

    public void applyStrokeStyle(Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
    }

    public StrokeDrawable setStrokeWidth(float stroke) {
        // Updates both the field, which applyStrokeStyle reads, and the paint, which drawing uses.
        if (strokeWidth != stroke) {
            strokeWidth = stroke;
            paint.setStrokeWidth(stroke);
            invalidateSelf();
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Always reports a change, so callers of setState treat every state change as visible even
        // without a tint.
        updateColorFilter();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        if (getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Tinting goes through this method too, so a filter set directly is replaced on the next
        // tint, mode or state update.
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setTint(@ColorInt int tintColor) {
        // Creates a new list on each call, so the reference check in setTintList always passes and
        // the filter is rebuilt.
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Compared by reference; passing null clears the filter.
        if (tintList != tint) {
            tintList = tint;
            updateColorFilter();
        }
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode mode) {
        if (tintMode != mode) {
            tintMode = mode;
            updateColorFilter();
        }
    }

}
