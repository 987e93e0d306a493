// Stand-in for AChartEngine's ChartFactory (org.achartengine.ChartFactory): makes a line
// chart View that draws each series of the dataset with its renderer (colour, line width, point style)
// inside the renderer's x/y range (the data bounds while no range is set); invalidate() redraws the current
// data.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /** A line chart view of the dataset. */
    public static View getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new LineChartView(context, dataset, renderer);
    }

    static class LineChartView extends View {

        private final XYMultipleSeriesDataset dataset;
        private final XYMultipleSeriesRenderer renderer;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        LineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
            super(context);
            this.dataset = dataset;
            this.renderer = renderer;
        }

        /**
         * Only the series lines and circle points are drawn, with no axes, labels, grid, legend or
         * title as in the AChartEngine line chart.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
            for (int i = 0; i < count; i++) {
                drawSeries(canvas, dataset.getSeriesAt(i), renderer.getSeriesRendererAt(i));
            }
        }

        private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
            int size = series.getItemCount();
            if (size == 0) {
                return;
            }
            double xMin = renderer.getXAxisMin();
            double xMax = renderer.getXAxisMax();
            double yMin = renderer.getYAxisMin();
            double yMax = renderer.getYAxisMax();
            // With no range set, each series is scaled to its own bounds, so series do not share
            // axes; AChartEngine takes the range over all series.
            if (!(xMax > xMin)) {
                xMin = series.getMinX();
                xMax = series.getMaxX() > xMin ? series.getMaxX() : xMin + 1;
            }
            if (!(yMax > yMin)) {
                yMin = series.getMinY();
                yMax = series.getMaxY() > yMin ? series.getMaxY() : yMin + 1;
            }
            float inset = renderer.getPointSize() + seriesRenderer.getLineWidth();
            float width = getWidth() - 2 * inset;
            float height = getHeight() - 2 * inset;
            float[] points = new float[size * 2];
            path.reset();
            for (int k = 0; k < size; k++) {
                float px = inset + (float) ((series.getX(k) - xMin) / (xMax - xMin) * width);
                float py = inset + height - (float) ((series.getY(k) - yMin) / (yMax - yMin) * height);
                points[2 * k] = px;
                points[2 * k + 1] = py;
                if (k == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int k = 0; k < size; k++) {
                    canvas.drawCircle(points[2 * k], points[2 * k + 1], renderer.getPointSize(), paint);
                }
            }
        }
    }
}
