// Stand-in for AChartEngine (org.achartengine.chart.PointStyle): how the data points of a series are drawn.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
