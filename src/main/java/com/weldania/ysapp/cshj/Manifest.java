/*
 * Holds, as a constant, the name of the custom permission for receiving MiPush messages.
 */
package com.weldania.ysapp.cshj;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.weldania.ysapp.permission.MIPUSH_RECEIVE";
  }
}
