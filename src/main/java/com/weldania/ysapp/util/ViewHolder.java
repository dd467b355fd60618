/*
 * Lets adapters look up row children once and reuse them.
 */
package com.weldania.ysapp.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：把找到的子控件存在 convertView 的 tag 里，复用时不再 findViewById。
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The tag must be unset or this cache; any other tag object makes the cast throw.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller.
		return (T) childView;
	}
}
