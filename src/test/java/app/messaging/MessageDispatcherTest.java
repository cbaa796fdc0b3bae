/*
 * Checks that an empty message with code 7 does not block MessageDispatcher: a runnable posted
 * after it still runs exactly once when the main looper is idled.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void plainMessageWithNoListenerIsDroppedAndPostsStillRun() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        AtomicInteger ran = new AtomicInteger();
        dispatcher.sendEmptyMessage(7);
        dispatcher.post(ran::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.get());
    }
}
