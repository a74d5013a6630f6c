package com.quabetix.belraria;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
