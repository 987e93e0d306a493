package com.ralretia.cooler.data;

import java.io.Serializable;

/**
 * 温度曲线上的一个采样点: x 为序号, y 为温度
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    public double x;
    public double y;

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
