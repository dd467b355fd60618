/*
 * Lets callers customize a pull-to-refresh loading layout: its last-updated, pull, release and
 * refreshing labels, its loading drawable and its text typeface.
 */
package com.weldania.ysapp.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    public void setLastUpdatedLabel(CharSequence label);
    public void setLoadingDrawable(Drawable drawable);
    public void setPullLabel(CharSequence pullLabel);
    public void setRefreshingLabel(CharSequence refreshingLabel);
    public void setReleaseLabel(CharSequence releaseLabel);
	public void setTextTypeface(Typeface customTypeface);
}
