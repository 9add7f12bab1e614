/*
 * Holds the custom permission name strings for the two push channels, grouped in one nested
 * constants class.
 */
package com.p2p.jojojr;

public final class PermissionConstants {

    public static final class PushPermissions {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.p2p.jojojr.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.p2p.jojojr.permission.MIPUSH_RECEIVE";
    }
}
