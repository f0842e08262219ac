package tv.zenriro.plugin.avreceiver.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.zenriro.plugin.avreceiver.upnp.events.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private final List<String> received = new ArrayList<>();

    @Subscribe
    public void onText(String event) {
        received.add(event);
    }

    @Test
    public void startHoldsTheApplication() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
    }

    @Test
    public void eventBusCallsSubscribersWhoseParameterAcceptsTheEvent() {
        EventBus bus = MainApplication.getEventBus();
        bus.register(this);
        bus.post("found");
        bus.post(42);
        bus.unregister(this);
        assertEquals(List.of("found"), received);
    }
}
