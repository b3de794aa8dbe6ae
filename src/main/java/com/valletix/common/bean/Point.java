/*
 * Holds a drag position with a fractional x and a whole-number y.
 */
package com.valletix.common.bean;

public class Point {

    private double x;

    private int y;

    public void setX(double x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
