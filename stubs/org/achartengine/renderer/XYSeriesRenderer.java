// Stand-in for AChartEngine (org.achartengine.renderer.XYSeriesRenderer): colour, line width and point
// style of one series.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1f;

    /** Sets the colour of the line and its points. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Sets the point style (null: no points). */
    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    /** Sets whether points are filled. */
    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    /** Sets the line width in pixels. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getColor() {
        return color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
