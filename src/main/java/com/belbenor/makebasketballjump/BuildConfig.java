package com.belbenor.makebasketballjump;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
