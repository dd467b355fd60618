/*
 * Stand-in for Baidu location's LocationClient (not served by any registry). Own code written
 * from the app's calls; it does not reach Baidu: start() hands the listeners, on the main thread,
 * the last known location of android.location.LocationManager (GPS when the option opens it,
 * else network), with the address line of android.location.Geocoder when asked for and it
 * answers (else null); nothing when there is no fix. With a scan span of 1000 ms or more it
 * does so again every span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			final Location fix = lastKnownLocation();
			if (fix != null) {
				final boolean needAddress = option.needAddress;
				new Thread(new Runnable() {
					@Override
					public void run() {
						final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
								needAddress ? address(fix) : null);
						main.post(new Runnable() {
							@Override
							public void run() {
								if (started) {
									for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
										listener.onReceiveLocation(location);
									}
								}
							}
						});
					}
				}).start();
			}
			if (option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(locate);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(locate);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return fix;
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private String address(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				return found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
		}
		return null;
	}
}
