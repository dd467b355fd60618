/*
 * Contract for components that perform their own back action through goBack.
 */
package com.weldania.ysapp.act.fragment;

public interface GoBackeable {
   public void goBack();
}
