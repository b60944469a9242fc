/*
 * Defines three integer role constants, numbered 1 to 3.
 */
package com.garvivia.collector.utils;

public class RoleId {

    public static final int ROLE_SUPERADMIN = 1;
    public static final int ROLE_ISD = 2;
    public static final int ROLE_ASM = 3;
}
