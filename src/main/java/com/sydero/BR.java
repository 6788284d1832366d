/*
 * Integer ids for bindable property names, matched by the name table in the data binding mapper.
 */
package com.sydero;

public class BR {
  public static final int _all = 0;

  public static final int cache = 2;

  public static final int finish = 5;

  public static final int scaned = 1;

  public static final int scaning = 3;

  public static final int todayClean = 6;

  public static final int viewModel = 4;
}
