/*
 * Replacement for the maker's ravenesslibrary class MyAsync, written from its callers: a small
 * AsyncTask stand-in that starts by being constructed.
 */
package com.ravencorp.ravenesslibrary.divers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background task started on construction: onPre on the UI thread, inBackground on a worker
 * thread, then onResult on the UI thread.
 * <p>
 * The start is posted to the main Looper, so it runs after the subclass constructor and its field
 * initialisers. Tasks run one after the other, in the order they were started, like
 * AsyncTask.execute.
 */
public abstract class MyAsync {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MyAsync");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    public MyAsync() {
        handler.post(this::start);
    }

    private void start() {
        onPre();
        EXECUTOR.execute(() -> {
            inBackground();
            handler.post(this::onResult);
        });
    }

    /**
     * Runs on the UI thread before the background work. Does nothing by default.
     */
    public void onPre() {
    }

    /**
     * The work, run on the worker thread.
     */
    protected abstract void inBackground();

    /**
     * Runs on the UI thread once inBackground has returned. Does nothing by default.
     */
    public void onResult() {
    }
}
