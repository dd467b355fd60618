/*
 * ViewPager whose swiping can be switched off. While isScrollable is false, both touch handling
 * and intercepting return false, so the pager neither pages by touch nor takes touches from its
 * children.
 */
package com.weldania.ysapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewpager extends ViewPager {

	/**
	 * Defaults to false, so a new pager ignores swipes until setScrollable(true) is called.
	 */
	private boolean isScrollable;   
	   
    public void setScrollable(boolean isScrollable) {   
        this.isScrollable=isScrollable;   
    }   
  
    public CustomViewpager(Context context, AttributeSet attrs) {   
        super(context, attrs);   
    }   
  
    public CustomViewpager(Context context) {   
        super(context);   
    }   
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev){   
        return isScrollable ?  super.onTouchEvent(ev) : false;   
    }   
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev){   
        return isScrollable ? super.onInterceptTouchEvent(ev) : false;   
    }   
}
