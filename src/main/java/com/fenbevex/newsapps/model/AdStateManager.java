package com.fenbevex.newsapps.model;

/**
 * The app-wide ad state, filled by the DI component.
 */
public final class AdStateManager {

    private static IAdStateManager adStateManager;

    private AdStateManager() {
    }

    public static IAdStateManager get() {
        return adStateManager;
    }

    public static void set(IAdStateManager manager) {
        adStateManager = manager;
    }
}
