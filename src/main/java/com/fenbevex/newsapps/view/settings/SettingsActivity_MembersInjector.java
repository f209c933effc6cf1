package com.fenbevex.newsapps.view.settings;

/**
 * Sets SettingsActivity's injected fields, in the form Dagger generates.
 */
public final class SettingsActivity_MembersInjector {

    private SettingsActivity_MembersInjector() {
    }

    public static void injectSettingsPresenter(SettingsActivity instance, SettingsPresenter settingsPresenter) {
        instance.settingsPresenter = settingsPresenter;
    }
}
