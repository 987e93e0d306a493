/*
 * Replaces the TextView's own text rendering: it splits the text on ';' and draws the pieces as
 * centered white lines that scroll upward from below the view. onMeasure rebuilds the lines, the
 * per-frame step and the text size from the current text and the display size. onDraw draws each
 * line at a position that moves up by the step on every frame, and it requests the next frame
 * itself.
 */
package com.ralretia.cooler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerticalScrollTextView extends TextView {

    private Context context;

    /**
     * Pixels scrolled so far; it is never reset, so lines that pass the top do not come back.
     */
    private float scrollOffset = 0.0F;

    private Paint textPaint = new Paint();

    private String sourceText;

    private List<String> lines = new ArrayList<>();

    /**
     * Scroll speed
     */
    private float scrollStep = 0.0F;

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VerticalScrollTextView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no lines, nothing is drawn and no further frame is requested.
        if (lines.size() == 0) {
            return;
        }

        // draw Text
        for (int i = 0; i < lines.size(); i++) {
            float stringWidth = textPaint.measureText(lines.get(i));
            canvas.drawText(
                    lines.get(i),
                    (this.getWidth() - stringWidth) / 2,
                    this.getHeight() + (i + 1) * textPaint.getTextSize() - this.scrollOffset + 20 * i,
                    textPaint
            );
        }

        // Requesting a redraw from onDraw makes the view redraw every frame while it has lines,
        // advancing by scrollStep each time.
        invalidate();
        this.scrollOffset += this.scrollStep;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width must be given EXACTLY; any other mode makes measuring throw.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        sourceText = getText().toString();
        lines.clear();
        // The lines are cleared first, so empty text leaves nothing to draw.
        if (TextUtils.isEmpty(sourceText) || sourceText.length() == 0) {
            return;
        }

        String[] arrStr = sourceText.split(";");
        lines.addAll(Arrays.asList(arrStr));
        textPaint.setColor(Color.WHITE);

        // onDraw places the lines itself and never calls super.onDraw, so these settings do not
        // move the drawn lines; the later setGravity call replaces this one.
        setLineSpacing(10.4f, 3);
        setGravity(Gravity.CENTER);

        // More lines scroll faster: 8 lines give 2 + 8 / 4 = 4 px per frame.
        scrollStep = 2 + lines.size() / 4F;

        setGravity(Gravity.CENTER_HORIZONTAL);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The text size follows the display size, not the view size.
        int textSize = computeTextSize(metrics.widthPixels, metrics.heightPixels);
        textPaint.setTextSize(textSize);
    }

    private static int computeTextSize(int w, int h) {
        // Scales with the screen's longer edge at 8 px per 320 px, with 15 as the floor; 1920
        // gives 48, and 480 gives 12, which is raised to 15.
        final int longEdge = w > h ? w : h;
        int scaleFontsize = (int) (8 * longEdge / 320f);
        return scaleFontsize < 15 ? 15 : scaleFontsize;
    }

}
