package com.cyraRia.uc;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
