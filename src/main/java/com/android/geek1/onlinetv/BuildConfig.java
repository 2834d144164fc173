package com.android.geek1.onlinetv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
