package com.sydero;

public final class Manifest {
  public static final class permission {
    /**
     * Full permission name, prefixed with the package name com.sydero.
     */
    public static final String C2D_MESSAGE="com.sydero.permission.C2D_MESSAGE";
  }
}
