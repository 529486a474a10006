// Plain stand-in for com.facebook.appevents.AppEventsLogger (facebook-core): events are dropped, nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
