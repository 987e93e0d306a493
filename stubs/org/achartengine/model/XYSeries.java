// Stand-in for AChartEngine (org.achartengine.model.XYSeries): the (x, y) points of one line, with their
// bounds.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<Double> xs = new ArrayList<>();
    private final List<Double> ys = new ArrayList<>();
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    /** A series; its title is not drawn. */
    public XYSeries(String title) {
        resetBounds();
    }

    private void resetBounds() {
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
    }

    /** Adds a point. */
    public void add(double x, double y) {
        xs.add(x);
        ys.add(y);
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
    }

    /** Removes all points. */
    public void clear() {
        xs.clear();
        ys.clear();
        resetBounds();
    }

    /** The number of points. */
    public int getItemCount() {
        return xs.size();
    }

    /** The x of the point at index. */
    public double getX(int index) {
        return xs.get(index);
    }

    /** The y of the point at index. */
    public double getY(int index) {
        return ys.get(index);
    }

    /** The smallest y. */
    public double getMinY() {
        return minY;
    }

    /** The largest y. */
    public double getMaxY() {
        return maxY;
    }

    /** The smallest x. */
    public double getMinX() {
        return minX;
    }

    /** The largest x. */
    public double getMaxX() {
        return maxX;
    }
}
