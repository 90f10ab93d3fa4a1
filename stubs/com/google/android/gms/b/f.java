// Stand-in for Google Play services' Task (obfuscated name f): a task that is already complete
// when it is made, holding either a result or an exception. Listeners run at once.
package com.google.android.gms.b;

import android.app.Activity;

public class f<T> {

    private final T result;
    private final Exception exception;

    public f(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** isSuccessful */
    public boolean a() {
        return exception == null;
    }

    /** getResult */
    public T b() {
        // Gives null for a failed task, where the real getResult throws a
        // RuntimeExecutionException wrapping the exception.
        return result;
    }

    /** getException */
    public Exception c() {
        return exception;
    }

    /** addOnCompleteListener(Activity, OnCompleteListener) */
    public f<T> a(Activity activity, b<T> listener) {
        listener.a(this);
        return this;
    }

    /** addOnCompleteListener */
    public f<T> a(b<T> listener) {
        listener.a(this);
        return this;
    }

    /** addOnSuccessListener */
    public f<T> a(d<? super T> listener) {
        if (a()) {
            listener.a(result);
        }
        return this;
    }

    /** addOnFailureListener */
    public f<T> a(c listener) {
        if (!a()) {
            listener.a(exception);
        }
        return this;
    }

    /** continueWithTask: an exception thrown by the continuation fails the returned task. */
    public <R> f<R> a(a<T, f<R>> continuation) {
        try {
            return continuation.b(this);
        } catch (Exception e) {
            return new f<R>(null, e);
        }
    }
}
