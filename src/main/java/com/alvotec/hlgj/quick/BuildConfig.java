package com.alvotec.hlgj.quick;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
