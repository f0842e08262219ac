/*
 * Checks that under Robolectric the application created for the test is the same object
 * MainApplication.getInstance returns, the context UpnpController binds through.
 */
package tv.zenriro.plugin.avreceiver.upnp;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startHoldsTheApplication() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
    }
}
