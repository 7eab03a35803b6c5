/*
 * Integer ids for bindable names, where _all is 0; convertBrIdToString maps them back to names.
 */
package com.zalvenia.security;

public class BR {
  public static final int _all = 0;

  public static final int color = 1;

  public static final int descr = 2;

  public static final int title = 3;

  public static final int icon = 4;
}
