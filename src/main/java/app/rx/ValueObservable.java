package app.rx;

import f.a.j_2;
import f.a.n;

/** An observable which immediately emits the latest value after subscribing. */
public abstract class ValueObservable<T> extends j_2<T> {
    /**
     * The listener is attached before the current value is read, so a change in between shows up
     * as a later emission, never a gap.
     */
    @Override
    protected final void Y(n<? super T> observer) {
        subscribeListener(observer);
        observer.c(getValue());
    }

    /**
     * Attaches a listener for later values; always runs before getValue.
     */
    protected abstract void subscribeListener(n<? super T> observer);

    /** Returns the current value. */
    protected abstract T getValue();
}
