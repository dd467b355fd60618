/*
 * Stand-in for Baidu location's LocationClientOption (not served by any registry): how a
 * LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Taken and not applied: the stand-in gives the platform's coordinates (WGS84) as they are. */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; under 1000, one fix per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
