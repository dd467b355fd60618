/*
 * Immutable, serializable holder for a place's coordinates, name and address, passed as an Intent
 * extra.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

/**
 * 地图上要显示的地点，经 Intent 传给地图页
 */
public class MapItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Double, so it may be null; string concatenation then writes "null" into a geo URI.
	 */
	private Double lat;
	private Double lon;
	private String name;
	private String address;

	public MapItem(Double lat, Double lon, String name, String address) {
		this.lat = lat;
		this.lon = lon;
		this.name = name;
		this.address = address;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
