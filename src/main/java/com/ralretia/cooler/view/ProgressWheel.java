/*
 * Draws a circular gauge: a filled circle, a 270-degree gray rim open at the bottom, a progress
 * arc over the rim, and centered numeric text with a separate "%" sign and a subtitle below it.
 * XML attributes are read once in the constructor into size and color fields. onSizeChanged then
 * derives square drawing bounds and copies those fields into the paints, and onDraw renders from
 * them. In determinate mode the arc sweeps progress divided by spinSpeed degrees and the text
 * shows the matching percentage. In spinning mode each onDraw advances progress and posts a
 * delayed redraw, so the arc keeps circling until stopSpinning or a progress setter clears the
 * flag.
 */
package com.ralretia.cooler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralretia.cooler.R;

import lint.LintSuppression;

public class ProgressWheel extends View {

    // Sizes (with defaults)
    private int circleRadius = 80;
    /**
     * Sweep in degrees of the moving arc drawn while spinning; the determinate arc does not use
     * it.
     */
    private int barLength = 60;
    private int barWidth = 5;
    private int rimWidth = 5;
    private int textSize = 20;
    /**
     * The getPadding overrides below return these fields instead of the View's own padding, and
     * calculateBounds adds its centering offset to them on every size change.
     */
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    // Sizes (with defaults)
    private int viewWidth;
    private int viewHeight;
    /**
     * Set by calculateBounds and read in onDraw to place the subtitle.
     */
    private int outerRadius = 100;

    // Delay between redraws while spinning, in milliseconds
    private int delayMillis = 0;

    // Colors (with defaults)
    private int barColor = 0xAA000000;
    /**
     * Its default alpha is zero, so the background fill is invisible unless a color is set.
     */
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int contourColor = 0xAA000000;

    private int textColor = 0xFF000000;

    // Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();

    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();

    // Rectangles
    private RectF circleBounds = new RectF();

    // Animation
    // The amount added to the progress with each step
    public int spinSpeed = 10;
    private float contourSize = 0;
    private boolean spinning = false;
    private String subtext = "";
    /**
     * Measured in units where spinSpeed units equal one degree of sweep, so a full 270-degree arc
     * is 270 * spinSpeed, which is 2700 at the default speed of 10. While spinning it only grows.
     */
    private int progress = 0;
    /**
     * Starts empty, so onDraw draws no number, "%" or subtitle until setText has run.
     */
    private String[] textLines = new String[0];
    /**
     * Serves as the gauge's full sweep (270) and, halved, as its start angle: 135 degrees
     * clockwise from the 3 o'clock direction, which leaves the bottom quarter open.
     */
    private final int startAngle = 270;

    private Paint percentPaint = new Paint();
    private Paint titlePaint = new Paint();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only declared constructor, so the view needs an AttributeSet, as it gets
        // when inflated from a layout.
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel));
    }

    private void parseAttributes(TypedArray a) {
        // Each attribute falls back to the current field value, so the defaults above apply when
        // an attribute is absent; getDimension results are truncated to whole pixels.
        barWidth = (int) a.getDimension(R.styleable.ProgressWheel_wheelBarWidth, barWidth);

        rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_wheelRimWidth, rimWidth);

        // spinSpeed is read as a dimension, so it is converted to pixels before truncation.
        spinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_wheelSpinSpeed, spinSpeed);

        delayMillis = a.getInteger(R.styleable.ProgressWheel_wheelDelayMillis, delayMillis);
        // Only the attribute path clamps the delay to zero or more; setDelayMillis does not.
        if (delayMillis < 0) {
            delayMillis = 0;
        }

        barColor = a.getColor(R.styleable.ProgressWheel_wheelBarColor, barColor);

        barLength = (int) a.getDimension(R.styleable.ProgressWheel_wheelBarLength, barLength);

        textSize = (int) a.getDimension(R.styleable.ProgressWheel_wheelTextSize, textSize);
        textColor = a.getColor(R.styleable.ProgressWheel_wheelTextColor, textColor);

        if (a.hasValue(R.styleable.ProgressWheel_wheelText)) {
            // setText splits the string on newlines, and onDraw later parses each line as an
            // integer.
            setText(a.getString(R.styleable.ProgressWheel_wheelText));
        }

        if (a.hasValue(R.styleable.ProgressWheel_wheelTextSubtitle)) {
            subtext = a.getString(R.styleable.ProgressWheel_wheelTextSubtitle);
        }

        rimColor = a.getColor(R.styleable.ProgressWheel_wheelRimColor, rimColor);

        circleColor = a.getColor(R.styleable.ProgressWheel_wheelCircleColor, circleColor);
        contourColor = a.getColor(R.styleable.ProgressWheel_wheelContourColor, contourColor);
        contourSize = a.getDimension(R.styleable.ProgressWheel_wheelContourSize, contourSize);
        // Recycling hands the TypedArray back, so this must stay the last use of it.
        a.recycle();
    }

    private void spin() {
        // Called at the end of each spinning onDraw. Adding spinSpeed moves the arc's start angle
        // by that many degrees, and the delayed invalidate schedules the next frame, which closes
        // the animation loop.
        progress += spinSpeed;
        postInvalidateDelayed(delayMillis);
    }

   private void calculateBounds() {
        // Centers a square by splitting the extra length of the longer side between opposite
        // paddings; a 300x200 view gives minValue 200 and xOffset 100, so 50 goes to the left and
        // 50 to the right.
        int minValue = Math.min(viewWidth, viewHeight);
        int xOffset = viewWidth - minValue;
        int yOffset = viewHeight - minValue;
        // getPaddingTop() is the override, so it reads this class's paddingTop field (default 5),
        // and the half offset is added to that value.
        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);
        int width = getWidth();
        int height = getHeight();
        RectF bounds = new RectF(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        // The circle is inset by barWidth on each side so the stroked bar stays inside the view; a
        // 200x200 view with padding 5 and barWidth 5 gives bounds (10,10)-(190,190).
        circleBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
                width - paddingRight - barWidth,
                height - paddingBottom - barWidth);
        // In that example outerRadius is (200 - 5 - 5) / 2 = 95 and circleRadius is 95 - 5 + 1 =
        // 91; circleRadius is only kept for its getter.
        outerRadius = (width - paddingRight - barWidth) / 2;
        circleRadius = outerRadius - barWidth + 1;
    }

    private void setupPaints() {
        // Runs only from onSizeChanged, so the paints keep their initial state until the view is
        // first sized.
        float main_progress_textsize = getContext().getResources().getDimension(R.dimen.main_progress_textsize);
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        // Round caps round off both ends of the progress arc, and each cap extends past the sweep
        // by half the stroke width.
        barPaint.setStyle(Style.STROKE);
        barPaint.setStrokeJoin(Join.ROUND);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);

        // percentPaint and titlePaint take their size and color from app resources, not from
        // attributes.
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(main_progress_textsize);
        percentPaint.setColor(getResources().getColor(R.color.genera_text_color));
        titlePaint.setTextSize(getResources().getDimension(R.dimen.main_progress_title_textsize));
        titlePaint.setColor(getResources().getColor(R.color.main_chart_axis_color));
        titlePaint.setAntiAlias(true);
    }

    /**
     * Each call adds spinSpeed, which is one degree of sweep, and clears spinning, so the spin
     * loop ends after the current frame.
     */
    public void incrementProgress() {
        spinning = false;
        progress += spinSpeed;
        // The text is the rounded share of 270 * spinSpeed; progress 1350 at speed 10 gives 1350 /
        // 2700 * 100 = 50.
        setText(Math.round(progress / (float) (spinSpeed *270) * 100) + "");
        postInvalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void resetProgress() {
        progress = 0;
        // The "%" sign is drawn separately, the text must stay numeric
        setText("0");
        // Uses invalidate rather than postInvalidate, so it must run on the UI thread; the
        // spinning flag is left unchanged.
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public int getBarLength() {
        return barLength;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public int getContourColor() {
        return contourColor;
    }

    public float getContourSize() {
        return contourSize;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public int getRimColor() {
        return rimColor;
    }

    public Shader getRimShader() {
        return rimPaint.getShader();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public int getSpinSpeed() {
        return spinSpeed;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void startSpinning() {
        // progress is not reset, so the spinning arc starts at progress - 90 degrees; onDraw then
        // keeps rescheduling itself through spin().
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // Resetting progress means the determinate arc is empty once spinning stops.
        progress = 0;
        postInvalidate();
    }

    @LintSuppression({"DrawAllocation", "ResourceAsColor"})
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A full 360-degree sweep with a FILL paint fills the whole oval of circleBounds as the
        // background.
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);

        int grayColor = 0x76E1E1E1;
        // The rim color is replaced with this fixed translucent gray on every draw, so rimColor
        // and setRimColor do not decide the rim's color.
        rimPaint.setColor(Color.parseColor("#" + Integer.toHexString(grayColor)));
        rimPaint.setStrokeCap(Paint.Cap.ROUND);
        // The rim starts at 135 degrees and sweeps 270, so it ends at 45 degrees.
        canvas.drawArc(circleBounds, startAngle / 2, startAngle, false, rimPaint);


        if (spinning) {
            // While spinning, a barLength-degree arc starts at progress - 90, so each frame moves
            // it by spinSpeed degrees.
            canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
        } else {
            // Otherwise the sweep is progress / spinSpeed in integer division, capped at 270;
            // progress 1350 at speed 10 sweeps 135 degrees. spinSpeed must be nonzero here.
            if (progress <= (startAngle * spinSpeed)) {
                canvas.drawArc(circleBounds, startAngle / 2, progress / spinSpeed, false, barPaint);
            } else {
                canvas.drawArc(circleBounds, startAngle / 2, startAngle, false, barPaint);
            }
        }

        float textHeight = textPaint.descent() - textPaint.ascent();
        // This offset centers the ascent-to-descent box of the text on the view's vertical middle.
        float verticalTextOffset = (textHeight / 2) - textPaint.descent();
        float textOffset;


        for (String line : textLines) {
            textOffset = textPaint.measureText(line) / 2;
            String percent = line;
            // Each line must parse as an integer, because Integer.valueOf throws
            // NumberFormatException otherwise; values above 100 are shown as 100.
            if (Integer.valueOf(percent) > 100) {
                percent = "100";
                line = percent;
            }
            canvas.drawText(line, this.getWidth() / 2 - textOffset, this.getHeight() / 2 + verticalTextOffset, textPaint);
            // The "%" sits right of the number's measured half width plus a resource offset, at
            // the plain vertical center with no text offset.
            canvas.drawText("%", this.getWidth() / 2 + textOffset + getResources().getDimension(R.dimen.main_progress_offset), this.getHeight() / 2, percentPaint);
            // Because the subtitle is drawn inside the loop, it appears only when textLines has at
            // least one line, and it is drawn once per line.
            float titleWidth = titlePaint.measureText(subtext) / 2;
            canvas.drawText(subtext, this.getWidth() / 2 - titleWidth, circleBounds.bottom - outerRadius * 0.292893f + verticalTextOffset - barWidth / 2, titlePaint);
        }

        if (spinning) {
            // Scheduling the next frame last keeps the animation going only while spinning is
            // true.
            spin();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // These getters are the overrides, so they subtract this class's padding fields.
        int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
        int heightWithoutPadding = height - getPaddingTop() - getPaddingBottom();

        int widthSize;
        int heightSize;

        // Keeps the smaller padding-free side as a square and adds the padding back; 300x200 with
        // padding 5 gives 290x190 inside, size 190, and a measured size of 200x200.
        int size = widthWithoutPadding;

        if (widthWithoutPadding > heightWithoutPadding) {
            size = heightWithoutPadding;
        }
        heightSize = size;
        widthSize = size;


        setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(),
                heightSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // New sizes arrive only here, and onDraw reads circleBounds and outerRadius, so the bounds
        // must be recomputed before the next draw.
        viewWidth = w;
        viewHeight = h;
        calculateBounds();
        setupPaints();
        invalidate();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        // The paint is updated at once, but no redraw is requested; the next draw shows the
        // change.
        if (barPaint != null) {
            barPaint.setColor(barColor);
        }
    }

    public void setBarLength(int barLength) {
        // Affects only the spinning arc.
        this.barLength = barLength;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        if (barPaint != null) {
            barPaint.setStrokeWidth(barWidth);
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        if (circlePaint != null) {
            circlePaint.setColor(circleColor);
        }
    }

    public void setCircleRadius(int circleRadius) {
        // The value is only stored, and calculateBounds overwrites it on the next size change.
        this.circleRadius = circleRadius;
    }

    public void setContourColor(int contourColor) {
        this.contourColor = contourColor;
        if (contourPaint != null) {
            contourPaint.setColor(contourColor);
        }
    }

    public void setContourSize(float contourSize) {
        this.contourSize = contourSize;
        if (contourPaint != null) {
            contourPaint.setStrokeWidth(contourSize);
        }
    }

    public void setDelayMillis(int delayMillis) {
        // No clamping is applied here, unlike the attribute path.
        this.delayMillis = delayMillis;
    }

    public void setPaddingBottom(int paddingBottom) {
        // On the next size change calculateBounds adds its centering offset to this value, and
        // onMeasure reads it.
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * Takes raw progress, not a percentage; at speed 10, 2700 draws the full arc and shows 100.
     */
    public void setProgress(int i) {
        spinning = false;
        progress = i;
        setText(Math.round(progress / (float) (spinSpeed *270) * 100) + "");
        postInvalidate();
    }

    public void setProgress(float i) {
        spinning = false;
        // The cast truncates toward zero.
        progress = (int) i;
        setText(Math.round(progress / (float) (spinSpeed *270) * 100) + "");
        postInvalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        if (rimPaint != null) {
            rimPaint.setColor(rimColor);
        }
    }

    public void setRimShader(Shader shader) {
        // setupPaints does not touch shaders, so this shader survives size changes.
        this.rimPaint.setShader(shader);

    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        if (rimPaint != null) {
            rimPaint.setStrokeWidth(rimWidth);
        }
    }

    public void setSpinSpeed(int spinSpeed) {
        // Changes the scale of progress, so an existing progress value then draws a different
        // sweep and percentage.
        this.spinSpeed = spinSpeed;
    }

    public void setText(String text) {
        // Splits on newlines; a null text throws NullPointerException.
        this.textLines = text.split("\n");
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textPaint != null) {
            textPaint.setColor(textColor);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
    }
}
