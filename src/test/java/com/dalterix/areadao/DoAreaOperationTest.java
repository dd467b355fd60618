/*
 * Checks area lookups in a Robolectric application context. It covers cities by province code,
 * districts by city code once doArea3 has run, and lookup by province, city and district names,
 * including the fallback to a first city and a miss.
 */
package com.dalterix.areadao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoAreaOperationTest {

	@Test
	public void looksUpAreasByCodeAndByName() {
		DoAreaOperation op = DoAreaOperation.getInstance(RuntimeEnvironment.getApplication());
		List<Area> citys = op.getCitysByPcode("520000");
		assertEquals(2, citys.size());
		assertEquals("贵阳市", citys.get(0).getAreaName());
		op.doArea3(RuntimeEnvironment.getApplication());
		assertEquals("520382", op.getQxByPcode("520300").get(0).getAreaCode());

		assertEquals("440300", op.get("广东", "深圳", "福田区").getAreaCode());
		// an unknown city falls back to the province's first city
		assertEquals("520100", op.get("贵州省", "六盘水市", null).getAreaCode());
		// A lookup that finds nothing returns null rather than an Area.
		assertNull(op.get("西藏", "拉萨", null));
	}
}
