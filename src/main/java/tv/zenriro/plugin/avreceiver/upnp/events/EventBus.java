package tv.zenriro.plugin.avreceiver.upnp.events;

import com.squareup.otto.Bus;

/**
 * Otto's bus, used on the main thread: hands each posted event to the registered objects' methods
 * annotated {@link com.squareup.otto.Subscribe} whose single parameter accepts it.
 */
public class EventBus extends Bus {
}
