package com.ralrorix.android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the app-specific permission name that JPush uses for its messages, built from the
     * application id.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.weldania.ysapp.permission.JPUSH_MESSAGE";
    }
}
