package com.dorlato.vrijeme;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
