package com.melledex.mimaijinfusteward;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
