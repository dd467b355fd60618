/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.weldania.ysapp;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.weldania.ysapp.permission.MIPUSH_RECEIVE";
  }
}
