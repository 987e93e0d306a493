// Stand-in for the DiscreteSeekBar library (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar,
// obfuscated member names as ui/TempSettingActivity calls them): a seek bar of whole values between the
// layout attributes app:dsb_min and app:dsb_max (stubs/res/values/attrs_discreteseekbar.xml). It draws a track,
// the progress, a thumb and the value above it; dragging sets the value; no animation, so the animated
// progress is the progress.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds a whole value clamped to the layout's dsb_min and dsb_max (0 and 100 when built without
 * attributes), draws the track, the filled part, the thumb and the value above it, and maps the
 * touch x on down, move or up to the nearest value across the track between thumb-radius insets.
 */
public class DiscreteSeekBar extends View {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final int min;
    private final int max;
    private int progress;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(RES_AUTO, "dsb_min", 0);
        max = attrs == null ? 100 : attrs.getAttributeIntValue(RES_AUTO, "dsb_max", 100);
        progress = min;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setProgress(int value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getAnimatedProgress() {
        return progress;
    }

    /** One step down. */
    public void m() {
        setProgress(progress - 1);
    }

    /** One step up. */
    public void d() {
        setProgress(progress + 1);
    }

    private float thumbRadius() {
        return 8 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float left = getPaddingLeft() + thumbRadius();
            float width = getWidth() - getPaddingRight() - thumbRadius() - left;
            float fraction = width <= 0 ? 0 : (event.getX() - left) / width;
            setProgress(min + Math.round(fraction * (max - min)));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() - getPaddingBottom() - radius * 1.5f;
        float x = max > min ? left + (right - left) * (progress - min) / (max - min) : left;

        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(0xff009688);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
        canvas.drawText(String.valueOf(progress), x, y - radius * 1.8f, paint);
    }
}
