/*
 * Exposes one custom permission name as a string constant.
 */
package com.pridavel.game.jsls;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.pridavel.game.jsls.permission.KW_SDK_BROADCAST";
  }
}
