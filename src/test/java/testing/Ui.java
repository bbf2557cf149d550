/*
 * Gives tests the Robolectric application and a way to wait for state set by other threads. It
 * also has shortcuts that add to and read the block list, each through a new BlockHelper.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import blocklist.BlockedNumber;

import com.unknownphone.callblocker.helper.BlockHelper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests that drive the app: background work runs on real threads, so the main looper
 * is run until the awaited state shows.
 */
public final class Ui {
    private Ui() {
    }

    public static void waitFor(BooleanSupplier condition) {
        // Each of up to 500 rounds drains the main looper, tests the condition, then sleeps 10 ms.
        // The test fails after about five seconds of sleeping in all.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("state not reached");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void insert(String name, String number, String tag) {
        BlockedNumber item = new BlockedNumber();
        item.setName(name);
        item.setNumber(number);
        item.setTag(tag);
        new BlockHelper(context()).addBlocked(item);
    }

    public static List<BlockedNumber> stored() {
        // Returns the first page of up to 1000 items with no search filter, in the helper's sorted
        // order.
        return new BlockHelper(context()).getBlocked(null, 0, 1000);
    }
}
