/*
 * Checks that LocateUtil turns a last known GPS position into an area code. The Places shadow
 * replaces Geocoder, reports it as present, and answers every lookup with the same single address,
 * which has an admin area, a locality and a sub-locality but no address line. The test sets the
 * location manager's last GPS fix, starts LocateUtil, waits until getAreaCode is non-null, stops
 * it, and compares the code.
 */
package com.weldania.ysapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.weldania.ysapp.StandIn;

/** LocateUtil: the position, its address and its area. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateUtilTest.Places.class)
public class LocateUtilTest {

	/** The device's geocoder: every position is in Futian, Shenzhen. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected static boolean isPresent() {
			// Without this, code that checks Geocoder.isPresent before a lookup would never reach
			// getFromLocation.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// The coordinates and max are ignored. One address is returned whatever the position.
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("广东");
			a.setLocality("深圳");
			a.setSubLocality("福田区");
			return Arrays.asList(a);
		}
	}

	/** Once the position is resolved to its area, getAreaCode gives that area's code. */
	@Test
	public void givesTheAreaCodeOfThePosition() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.05);
		// GPS is the only provider given a fix.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		final LocateUtil locate = new LocateUtil(app);
		locate.start();
		StandIn.waitFor(() -> locate.getAreaCode() != null);
		// Stopped before the assertion so no further locating continues after the check.
		locate.stop();
		assertEquals("440300", locate.getAreaCode());
	}
}
