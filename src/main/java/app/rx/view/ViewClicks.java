package app.rx.view;

import android.view.View;

import app.rx2.RxPreconditions;

import f.a.j_2;

/**
 * Static factory methods for creating observables for
 * {@link View} click events.
 */
public final class ViewClicks {
    /** Create an observable of click events on {@code view}. */
    public static j_2<Object> clicks(View view) {
        // Each call returns a new observable; nothing is attached to the view until subscription.
        RxPreconditions.checkNotNull(view, "view == null");
        return new ViewClickObservable(view);
    }
}
