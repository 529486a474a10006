/*
 * Turns a TextView's text into a ValueObservable. subscribeListener attaches a TextWatcher that
 * passes each new text from onTextChanged to the observer's c method, and getValue supplies
 * view.getText() as the current text. The watcher ignores beforeTextChanged and afterTextChanged.
 */
package app.rx.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.rx.ValueObservable;

import f.a.n;

final class TextChangeObservable extends ValueObservable<CharSequence> {
    private final TextView view;

    TextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override
    protected void subscribeListener(n<? super CharSequence> observer) {
        TextWatcherDisposable disposable = new TextWatcherDisposable(view, observer);
        // The watcher is passed to observer.b before it is attached to the view.
        observer.b(disposable);
        view.addTextChangedListener(disposable);
    }

    @Override protected CharSequence getValue() {
        return view.getText();
    }

    static final class TextWatcherDisposable extends f.a.u.a implements TextWatcher {
        private final TextView view;
        private final n<? super CharSequence> observer;

        TextWatcherDisposable(TextView view, n<? super CharSequence> observer) {
            this.view = view;
            this.observer = observer;
        }

        /**
         * Removes this watcher from the view, so the view stops calling onTextChanged on it.
         */
        @Override protected void a() {
            view.removeTextChangedListener(this);
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The isDisposed check drops any change that arrives after disposal but before the
            // watcher has been removed.
            if (!isDisposed()) {
                observer.c(s);
            }
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }
}
