/*
 * Sorts Notice objects by time, newest first, putting ones without a time last and logging every
 * result.
 */
package com.weldania.ysapp.operatio;

import com.weldania.ysapp.util.LogUtil;

import java.util.Comparator;

public class ComparatorUser implements Comparator{

	@Override
	public int compare(Object one, Object two) {
		Notice p1 = (Notice) one;
		Notice p2 = (Notice) two;
		int flag=0;
		
		// newest first; items without a time go last
		if (p2.getStrtime() != null&&p1.getStrtime()!=null) {
			
			
			LogUtil.e(ComparatorUser.class, "时间排序~");
			// Comparing p2 to p1 reverses natural order, so the larger p1 time yields a negative
			// result and comes first.
			flag = (p2.getStrtime().compareTo(p1.getStrtime()));
		} else if (p1.getStrtime() != null || p2.getStrtime() != null) {
			flag = p1.getStrtime() == null ? 1 : -1;
		}
		LogUtil.e(ComparatorUser.class, "flag~"+flag);
		return flag;

		
	}

}
