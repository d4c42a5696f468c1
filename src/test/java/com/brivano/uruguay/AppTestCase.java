/*
 * Shared fixture for the app's Robolectric tests. One static StubServer serves every subclass.
 * launch builds MainActivity through its start-up lifecycle and waits for the first list, and
 * closeActivity tears down the last launched activity and its player. waitFor is how tests let
 * time pass, moving the main looper and the real clock together.
 */
package com.brivano.uruguay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs on its usual port for the whole run, and each test
 * starts MainActivity under Robolectric as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {

    /**
     * Static in this class, so every subclass shares the same server; a test that stops it must
     * start it again.
     */
    protected static StubServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            try {
                server = StubServer.start(StubServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                // Another test class of this run started it.
            }
        }
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Runs the teardown lifecycle in order. Only the activity launched last is closed, so
            // a test that launches twice must close the first one itself.
            controller.pause().stop().destroy();
            // The player outlives the activity: stopping it ends its stream reader.
            activity.player.stop();
        }
    }

    /**
     * Starts MainActivity and waits until its first list load has arrived.
     */
    protected MainActivity launch() {
        // setup runs create, start and resume, and makes the window visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    /**
     * Runs the main looper, where the background requests deliver their answers, until the
     * condition holds; fails after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // The host's clock moves with the wait, so frames and delayed tasks run as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep lets the background request threads make progress between looper
                // steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs the tasks posted up to the moment the condition held, so the test sees their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
