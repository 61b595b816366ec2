package com.landenia.study.english;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
