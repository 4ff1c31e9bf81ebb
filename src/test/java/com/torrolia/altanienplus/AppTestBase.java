package com.torrolia.altanienplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

// Runs behind activation: sets AccountInfo as the panel would, against the stand-in server on 127.0.0.1:8000
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final File DATA = new File("stubs/data");
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The POST handler appends to posts.txt, so deleting it first lets a test tell whether
        // anything was posted during that test.
        new File(DATA, "posts.txt").delete();
        server = StubServer.start(8000, DATA);
        AccountInfo account = AccountInfo.getInstance();
        account.username = "demo";
        account.password = "secret";
        account.serverUrl = "http://127.0.0.1:8000";
        account.expireDate = "2027-01-01";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is looked up from the intent's component name, so the intent must
        // name an explicit class.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times. Each round advances the main looper by 100 ms and sleeps 20 ms
        // of real time for background threads, so a condition gets about 2 s of real time and 10 s
        // of looper time before the assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean refresh() throws InterruptedException {
        // A one-element array lets the anonymous listener record the outcome; null means the
        // updater has not answered yet.
        final Boolean[] result = new Boolean[1];
        new DatabaseUpdater(new DatabaseUpdater.UpdateListener() {
            public void onSuccess() { result[0] = true; }
            public void onFailure() { result[0] = false; }
        }).start();
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    // the item of a RecyclerView whose TextView with this id reads text
    static View item(RecyclerView list, int textId, String text) throws InterruptedException {
        // Only attached children are searched, so the wanted row must be laid out. The loop first
        // waits until the list has at least one row.
        idleUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = (TextView) list.getChildAt(i).findViewById(textId);
            if (textView.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }
}
