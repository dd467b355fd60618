package com.weldania.ysapp.view.pulltorefresh.internal;

import android.view.View;

/**
 * Simple interface to allow the accessing of the setEmptyView() method on
 * AdapterView classes.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls upto AdapterView.setEmptyView()
     */
    public void setEmptyView(View emptyView);

    /**
     * Should call AdapterView.setEmptyView() but may be overridden to provide
     * custom functionality.
     */
    public void setEmptyViewInternal(View emptyView);

}
