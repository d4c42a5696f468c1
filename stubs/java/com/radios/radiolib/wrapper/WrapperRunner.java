// Stand-in for the maker's radio library (com.radios.radiolib): runs a wrapper's request off the main thread.
package com.radios.radiolib.wrapper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking API calls on a shared pool of worker threads and hands the result, or the error
 * message, back on the main thread. Each call is independent, so a wrapper can run any number.
 */
final class WrapperRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "radiolib-wrapper");
        t.setDaemon(true);
        return t;
    });

    private WrapperRunner() {
    }

    interface Work<T> {
        T run() throws Exception;
    }

    interface OnResult<T> {
        void onResult(T value);
    }

    interface OnError {
        void onError(String message);
    }

    static <T> void run(Work<T> work, OnResult<T> onResult, OnError onError) {
        EXECUTOR.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                T value = work.run();
                main.post(() -> onResult.onResult(value));
            } catch (Exception e) {
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                main.post(() -> onError.onError(message));
            }
        });
    }
}
