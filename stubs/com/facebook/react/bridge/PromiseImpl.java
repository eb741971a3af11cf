// Stand-in for React Native's PromiseImpl (no JS callbacks): records how the promise settled.
// Only the first resolve/reject counts. A message not given is taken from the throwable.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    private boolean resolved;
    private boolean rejected;
    private Object result;
    private String code;
    private String message;
    private Throwable throwable;

    public PromiseImpl() {
    }

    @Override
    public synchronized void resolve(Object value) {
        if (resolved || rejected) {
            return;
        }
        resolved = true;
        result = value;
        notifyAll();
    }

    @Override
    public void reject(String code, String message) {
        settleRejected(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        settleRejected(code, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        settleRejected(null, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public void reject(String message) {
        settleRejected(null, message, null);
    }

    private synchronized void settleRejected(String code, String message, Throwable throwable) {
        if (resolved || rejected) {
            return;
        }
        rejected = true;
        this.code = code;
        this.message = message;
        this.throwable = throwable;
        notifyAll();
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    public synchronized boolean isRejected() {
        return rejected;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized String getCode() {
        return code;
    }

    public synchronized String getMessage() {
        return message;
    }

    public synchronized Throwable getThrowable() {
        return throwable;
    }

    /**
     * Waits up to millis for the promise to settle; returns whether it has.
     */
    public synchronized boolean await(long millis) throws InterruptedException {
        // React Native's PromiseImpl has no way to wait; here a millis of zero or less returns the
        // current state at once, and a wait woken early loops on the time left.
        long end = System.currentTimeMillis() + millis;
        while (!resolved && !rejected) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        return resolved || rejected;
    }
}
