package app.rx.text;

import android.widget.TextView;

import app.rx.ValueObservable;
import app.rx2.RxPreconditions;

/**
 * Static factory methods for creating observables of text change events to
 * a {@link TextView}.
 */
public final class TextChanges {
    /** Create an observable of character sequences for text changes on {@code view}. */
    public static ValueObservable<CharSequence> textChanges(TextView view) {
        // Each call returns a new observable; no watcher is added to the view until subscription.
        RxPreconditions.checkNotNull(view, "view == null");
        return new TextChangeObservable(view);
    }
}
