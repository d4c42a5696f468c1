/*
 * Replacement for the maker's ravenesslibrary class MyWrapper, written from its callers: the base of
 * the web-service wrappers, with the loading listener interface and a helper that runs a task off
 * the UI thread and delivers its result on it.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Base class of the wrappers that call a web service in the background and report to the UI.
 */
public class MyWrapper {

    /**
     * Told when a wrapper request starts and when it ends, both on the UI thread.
     */
    public interface MyOnEventLoading {
        void startLoading();

        void endLoading();
    }

    /**
     * Result of a task run by {@link #runInBackground}, delivered on the UI thread.
     */
    public interface OnTaskResult<T> {
        void onResult(T result);

        void onError(Exception e);
    }

    /**
     * Shared by all wrappers; daemon threads, so a pending request never keeps the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "MyWrapper");
        thread.setDaemon(true);
        return thread;
    });

    protected MyOnEventLoading onEventLoading;

    public MyWrapper() {
    }

    public MyWrapper(MyOnEventLoading onEventLoading) {
        this.onEventLoading = onEventLoading;
    }

    /**
     * Runs task on the shared background executor, then hands its value (or the exception it
     * threw) to onTaskResult on the main thread.
     */
    protected static <T> void runInBackground(final Callable<T> task, final OnTaskResult<T> onTaskResult) {
        EXECUTOR.execute(() -> {
            try {
                final T result = task.call();
                runOnUiThread(() -> onTaskResult.onResult(result));
            } catch (final Exception e) {
                runOnUiThread(() -> onTaskResult.onError(e));
            }
        });
    }

    /**
     * Same, with the result and the error's message (the server's text, else the exception's name)
     * handed to two callbacks.
     */
    protected static <T> void runInBackground(Callable<T> task, Consumer<T> onResult, Consumer<String> onError) {
        runInBackground(task, new OnTaskResult<T>() {
            @Override
            public void onResult(T result) {
                onResult.accept(result);
            }

            @Override
            public void onError(Exception e) {
                onError.accept(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        });
    }

    /**
     * Posts runnable to the main Looper.
     */
    protected static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
