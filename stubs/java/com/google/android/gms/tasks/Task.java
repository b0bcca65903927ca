/*
 * Stand-in for Google sign-in (play-services-auth), which is not served here. Nobody is signed in at
 * first; the sign-in screen is the host's part: its result intent carries the chosen account's
 * "displayName" and "email" extras, and a result without them fails with ApiException.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return result;
    }
}
