/*
 * Holds the app's custom push-message permission name as a compile-time string constant.
 */
package com.brarerio.yikao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.brarerio.yikao.permission.JPUSH_MESSAGE";
  }
}
