/*
 * Orders Notice objects by message id as strings, descending; for example, "9" sorts before "10".
 */
package com.weldania.ysapp.util;

import com.weldania.ysapp.operatio.Notice;

import java.util.Comparator;

public class ComparatorUser implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		Notice user1 = (Notice) arg0;
		Notice user2 = (Notice) arg1;
		return user2.getMsgId().compareTo(user1.getMsgId());
	}
}
