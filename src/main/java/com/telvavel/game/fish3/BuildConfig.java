package com.telvavel.game.fish3;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
