/*
 * Runs the program's start end to end. It starts a backend server and a chat server on local ports
 * and points the app's stored hosts at them. It then opens SplashActivity, waits until the option
 * caches are stored, goes through the guide when it is shown, and waits for the home job list.
 * Finally it prints the text shown in the home window and in any dialog still showing, asserts
 * that the home screen was reached, and stops both servers in every case.
 */
package com.garmefen.maker.start;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.GuideActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.SplashActivity;
import com.garmefen.maker.utils.SharedFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.chat.ChatServer;

/**
 * The program's start (the README's command): the backend and chat stand-ins on their ports (-Dbackend.port, default
 * 8360; -Dchat.port, default 8361; a free one when taken), SplashActivity through the guide to the home page, then the
 * screen reached and the text shown on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsToTheHomePage() throws Exception {
        // Cleared before anything starts, so stored values and the activity stack from earlier
        // tests cannot change which screen follows the splash.
        StartChain.freshProcess();
        // free keeps the requested port when it can be bound, else passes 0 so the server takes
        // any free port.
        BackendServer backend = BackendServer.start(free(Integer.getInteger("backend.port", 8360)));
        ChatServer chat = ChatServer.start(free(Integer.getInteger("chat.port", 8361)));
        try {
            Application app = RuntimeEnvironment.getApplication();
            String host = backend.getPort() == 8360 ? app.getString(R.string.HOST_URL_DEV) : "http://127.0.0.1:" + backend.getPort();
            SharedFileUtils prefs = SharedFileUtils.getInstance(app);
            prefs.putString(SharedFileUtils.HOST_URL, host);
            prefs.putString(SharedFileUtils.HEAD_HOST_URL, host);
            // Likewise, the chat address is overridden only when the chat server is not on 8361.
            if (chat.getPort() != 8361) {
                PreferenceManager.getDefaultSharedPreferences(app).edit().putString("socket_url", "http://127.0.0.1:" + chat.getPort()).apply();
            }
            System.out.println("Backend stand-in: " + host + ", chat stand-in: 127.0.0.1:" + chat.getPort());

            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash fills its caches from the backend before its timed wait moves on to the
            // next screen.
            until(() -> StartChain.cachesFilled(prefs));
            Activity screen = StartChain.next(splash);
            // When the guide has already been passed, next returns the home screen directly and
            // this branch is skipped.
            if (screen instanceof GuideActivity) {
                screen = StartChain.throughGuide(screen);
            }
            Activity home = screen;
            until(() -> StartChain.homeLoaded(home));

            System.out.println("Screen reached: " + home.getClass().getName());
            print(home.getWindow().getDecorView());
            // getShownDialogs also lists dialogs already dismissed, hence the isShowing check.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    System.out.println("Dialog over it:");
                    print(d.getWindow().getDecorView());
                }
            }
            assertTrue(home instanceof HomePageActivity);
        } finally {
            // Reached on failure too, so both ports are released.
            chat.stop();
            backend.stop();
        }
    }

    private static void print(View root) {
        for (String text : StartChain.shownText(root, new ArrayList<>())) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }

    /** The port if it is free on 127.0.0.1, else 0 (any free one). */
    private static int free(int port) {
        // The probe socket is closed by try-with-resources before returning, leaving the port for
        // the server to bind.
        try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            return port;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Runs the main looper until the condition holds; the stand-ins answer on other threads meanwhile. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, fails after 10 s, runs the queued main-thread work and
        // sleeps 20 ms; fail throws, which ends the loop.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("start not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
