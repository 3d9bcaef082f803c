/*
 * Tests the store version check against HTML served by a local HTTP server. Each test serves a
 * page and builds LenDenActivity, whose startup runs a check, as the dialogs asserted afterwards
 * show. It then polls the main looper until no progress dialog shows, and inspects the dialogs and
 * started intents. checkCallsBack runs one more check with its own listener. store is assigned
 * only in serveStorePage and stopped after each test, so every test must serve a page first.
 */
package com.garvidex.lenden.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.garvidex.lenden.ui.LenDenActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The store page is served on 127.0.0.1: the http proxy setting points the app's store address there.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPlayStoreUpdateTest {

    private HttpServer store;

    private void serveStorePage(final String html) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The length sent is the byte count of the UTF-8 body, not the character count, so
                // the response header matches what is written.
                byte[] body = html.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/html");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                // Closing the body stream completes the exchange; without it the client would wait
                // for the rest of the response.
                out.close();
            }
        });
        store.start();
        // The port is only known after create, so the proxy is pointed here after start and before
        // the test builds the activity that fetches the page.
        System.setProperty("http.proxyPort", String.valueOf(store.getAddress().getPort()));
    }

    @After
    public void stopStore() {
        // Resetting the port keeps later tests from reaching the port of this stopped server.
        System.setProperty("http.proxyPort", "9");
        // Delay 0 stops the server at once, without waiting for open exchanges.
        store.stop(0);
    }

    /** Runs the main looper until every check has ended, that is, until no progress dialog shows. */
    private static void awaitChecks() throws InterruptedException {
        // Polling is capped at 200 rounds of 25 ms, about 5 seconds, so a hung check ends the wait
        // and the assertions that follow fail instead.
        for (int i = 0; i < 200 && progressShowing(); i++) {
            Thread.sleep(25);
            // The sleep gives the background fetch time to finish, and idling runs the main-thread
            // tasks it posted, such as dismissing the progress dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed, so only one that is still
            // showing counts.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkCallsBack(LenDenActivity activity) throws InterruptedException {
        // The holder lets the anonymous listener record the call in a variable the enclosing
        // method can read afterwards.
        final AtomicBoolean done = new AtomicBoolean();
        new CheckPlayStoreUpdate(activity, new CheckPlayStoreUpdate.OnPlayStoreVersionCheck() {
            @Override
            public void onVersionCheckDone() {
                done.set(true);
            }
        });
        // If the listener has not run by the time the wait ends, this returns false.
        awaitChecks();
        return done.get();
    }

    @Test
    public void differentVersionOffersTheStorePage() throws Exception {
        serveStorePage("<html><body><div itemprop=\"softwareVersion\"> 2.0 </div></body></html>");
        LenDenActivity activity = Robolectric.buildActivity(LenDenActivity.class).setup().get();
        awaitChecks();
        // The update prompt is expected as the last dialog shown; if it is another type, the cast
        // fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The page's " 2.0 " is trimmed to 2.0 and compared with the installed 1.0.
        assertEquals("Version 2.0 is out; you have 1.0.", message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handler is run on the looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.garvidex.lenden", store.getDataString());
        // A further check, run after the prompt was accepted, must still reach its listener.
        assertTrue(checkCallsBack(activity));
    }

    @Test
    public void noVersionOnThePageCallsBack() throws Exception {
        serveStorePage("<html><body>no version here</body></html>");
        LenDenActivity activity = Robolectric.buildActivity(LenDenActivity.class).setup().get();
        awaitChecks();
        assertTrue(checkCallsBack(activity));
        // Only progress dialogs may have shown: a page without a version must not open a prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog);
        }
    }
}
