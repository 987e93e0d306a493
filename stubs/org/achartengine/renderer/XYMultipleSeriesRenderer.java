// Stand-in for AChartEngine (org.achartengine.renderer.XYMultipleSeriesRenderer, obfuscated member names as
// ui/main/MainActivity calls them): the series renderers, the visible x/y range and the point size are used by
// the chart view; the title, colour, label, grid, margin and pan/zoom setters the app calls draw nothing in
// this stand-in and are kept as no-ops.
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
    public void b(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** Sets the smallest visible x. */
    public void X2(double min) {
        xMin = min;
    }

    /** Sets the largest visible x. */
    public void V2(double max) {
        xMax = max;
    }

    /** Sets the smallest visible y. */
    public void k3(double min) {
        yMin = min;
    }

    /** Sets the largest visible y. */
    public void i3(double max) {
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
    public void S2(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** Chart title (not drawn). */
    public void k0(String title) {
    }

    /** X axis title (not drawn). */
    public void g3(String title) {
    }

    /** Y axis title (not drawn). */
    public void u3(String title) {
    }

    /** Background colour (not drawn: the chart is transparent). */
    public void b1(int color) {
    }

    /** Margins colour (not drawn). */
    public void c1(int color) {
    }

    /** Axes colour (no axes are drawn). */
    public void i0(int color) {
    }

    /** Labels colour (no labels are drawn). */
    public void d3(int color) {
    }

    /** Margins background colour (not drawn). */
    public void O2(int color) {
    }

    /** Grid colour (no grid is drawn). */
    public void u0(int color) {
    }

    /** Number of x labels (no labels are drawn). */
    public void a3(int count) {
    }

    /** Number of y labels (no labels are drawn). */
    public void n3(int count) {
    }

    /** Y labels alignment (no labels are drawn). */
    public void o3(Paint.Align align) {
    }

    /** X labels alignment (no labels are drawn). */
    public void b3(Paint.Align align) {
    }

    /** Y labels colour of a scale (no labels are drawn). */
    public void r3(int scale, int color) {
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
    public void z0(int[] margins) {
    }

    /** Pan enabled on x, y (the stand-in neither pans nor zooms). */
    public void Q2(boolean x, boolean y) {
    }

    /** Zoom enabled on x, y (the stand-in neither pans nor zooms). */
    public void w3(boolean x, boolean y) {
    }

    /** Legend height (no legend is drawn). */
    public void j0(int height) {
    }
}
