package com.bralevik.alrevio;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

/**
 * The app's Application as the tests run it (robolectric.properties). Android creates the manifest's content
 * providers before Application.onCreate, and androidx.startup's provider starts WorkManager there; Robolectric
 * creates none, so this does it first.
 */
public class AlreVioTestApplication extends AlreVioApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        super.onCreate();
    }
}
