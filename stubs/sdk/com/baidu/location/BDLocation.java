/*
 * Stand-in for Baidu location's BDLocation (not served by any registry): one fix as
 * LocationClient hands it on.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** the address, null when none is known */
	public String getAddrStr() {
		return addrStr;
	}
}
