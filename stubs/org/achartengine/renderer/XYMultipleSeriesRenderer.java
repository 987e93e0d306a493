// Stand-in for AChartEngine (org.achartengine.renderer.XYMultipleSeriesRenderer, some setters under the
// obfuscated names ui/main/MainActivity calls them by): the series renderers, the visible x/y range and the
// point size are used by the chart view; the title, colour, label, grid, margin and pan/zoom setters the app
// calls draw nothing in this stand-in and are kept as no-ops.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private float pointSize = 3f;

    /** Adds the renderer of the next series. */
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** Sets the smallest visible x. */
    public void setXAxisMin(double min) {
        xMin = min;
    }

    /** Sets the largest visible x. */
    public void setXAxisMax(double max) {
        xMax = max;
    }

    /** Sets the smallest visible y. */
    public void setYAxisMin(double min) {
        yMin = min;
    }

    /** Sets the largest visible y. */
    public void setYAxisMax(double max) {
        yMax = max;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public double getYAxisMax() {
        return yMax;
    }

    /** Sets the radius of the points in pixels. */
    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** Chart title (not drawn). */
    public void setChartTitle(String title) {
    }

    /** X axis title (not drawn). */
    public void setXTitle(String title) {
    }

    /** Y axis title (not drawn). */
    public void setYTitle(String title) {
    }

    /** Background colour (not drawn: the chart is transparent). */
    public void b1(int color) {
    }

    /** Margins colour (not drawn). */
    public void c1(int color) {
    }

    /** Axes colour (no axes are drawn). */
    public void setAxesColor(int color) {
    }

    /** Labels colour (no labels are drawn). */
    public void d3(int color) {
    }

    /** Margins background colour (not drawn). */
    public void setMarginsColor(int color) {
    }

    /** Grid colour (no grid is drawn). */
    public void u0(int color) {
    }

    /** Number of x labels (no labels are drawn). */
    public void setXLabels(int count) {
    }

    /** Number of y labels (no labels are drawn). */
    public void setYLabels(int count) {
    }

    /** Y labels alignment (no labels are drawn). */
    public void setYLabelsAlign(Paint.Align align) {
    }

    /** X labels alignment (no labels are drawn). */
    public void setXLabelsAlign(Paint.Align align) {
    }

    /** Y labels colour of a scale (no labels are drawn). */
    public void setYLabelsColor(int scale, int color) {
    }

    /** Labels text size (no labels are drawn). */
    public void v0(float size) {
    }

    /** Display flags of grid, axes, labels and legend (none of them is drawn). */
    public void W0(boolean show) {
    }

    public void o0(boolean show) {
    }

    public void P0(boolean show) {
    }

    public void T0(boolean show) {
    }

    public void g0(boolean show) {
    }

    public void h0(boolean show) {
    }

    /** Margins (top, left, bottom, right); the stand-in draws without margins. */
    public void setMargins(int[] margins) {
    }

    /** Pan enabled on x, y (the stand-in neither pans nor zooms). */
    public void setPanEnabled(boolean x, boolean y) {
    }

    /** Zoom enabled on x, y (the stand-in neither pans nor zooms). */
    public void setZoomEnabled(boolean x, boolean y) {
    }

    /** Legend height (no legend is drawn). */
    public void j0(int height) {
    }
}
