/*
 * Draws a white pill-shaped background with a soft drop shadow under the button's normal content.
 * onSizeChanged reserves the bottom 30% of the height as padding and sizes contentRect above it,
 * and onDraw paints that rect with a shadow layer before the superclass draws the text.
 */
package com.ralretia.cooler.ad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;

public class RoundShadowButton extends AppCompatButton {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentRect = new RectF();

    /**
     * A 5 dp blur and a 4 dp downward offset, converted to pixels once when the class loads; the
     * color is a faint translucent black.
     */
    private static final int SHADOW_RADIUS = CommonUtils.dpToPx(5f);
    private static final int SHADOW_OFFSET_Y = CommonUtils.dpToPx(4f);
    private static final int SHADOW_COLOR = Color.parseColor("#16000000");
    private static final int DEFAULT_PADDING = 0;

    public RoundShadowButton(Context context) {
        this(context, null);
    }

    public RoundShadowButton(Context context, AttributeSet attr) {
        super(context, attr);

        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.RoundShadowButton);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        shadowPaint.setColor(Color.WHITE);

        // A software layer is used so the paint's shadow layer shows under the drawn rectangle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // 关闭硬件加速
        shadowPaint.setShadowLayer(SHADOW_RADIUS, 0, SHADOW_OFFSET_Y, SHADOW_COLOR);

        // A corner radius of half the rect height gives fully round ends.
        canvas.drawRoundRect(contentRect,
                contentRect.height() / 2, contentRect.height() / 2, shadowPaint);

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Example: a 100 px tall button gets 30 px of bottom padding and a 70 px rect with 35 px
        // corners; left, top and right padding are reset to 0.
        int pad = (int) (0.3f * h);  // px
        setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, pad);
        contentRect.set(0, 0, w, h - pad); // 底部留出阴影的空间
    }
}
