/*
 * Reports clicks on a View. On subscription it sets a ClickDisposable as the view's click
 * listener, and that listener passes VoidValue.INSTANCE to the observer for each click until
 * isDisposed returns true; a() clears the listener.
 */
package app.rx.view;

import android.view.View;

import app.rx2.RxPreconditions;
import app.rx2.VoidValue;

import f.a.j_2;
import f.a.n;

final class ViewClickObservable extends j_2<Object> {
    private final View view;

    ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void Y(n<? super Object> observer) {
        // When isMainThread returns false, nothing is attached and the method returns.
        if (!RxPreconditions.isMainThread(observer)) return;

        ClickDisposable disposable = new ClickDisposable(view, observer);
        observer.b(disposable);
        // A view holds one click listener, so a later subscription replaces this one.
        view.setOnClickListener(disposable);
    }

    static final class ClickDisposable extends f.a.u.a implements View.OnClickListener {
        private final View view;
        private final n<? super Object> observer;

        ClickDisposable(View view, n<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override protected void a() {
            view.setOnClickListener(null);
        }

        @Override public void onClick(View v) {
            if (!isDisposed()) {
                // Clicks carry no data, so the same single VoidValue instance is passed each time.
                observer.c(VoidValue.INSTANCE);
            }
        }
    }
}
