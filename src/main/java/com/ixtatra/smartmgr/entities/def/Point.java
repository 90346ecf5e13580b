/*
 * Two boxed Double coordinates, x and y. Either one may be null.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * 坐标点，按 GeoJSON 顺序 [x, y]
 */
public class Point {
	private Double x;
	private Double y;

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(Double y) {
		this.y = y;
	}
}
