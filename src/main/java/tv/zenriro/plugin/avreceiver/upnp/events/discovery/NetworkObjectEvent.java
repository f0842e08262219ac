/*
 * An immutable pairing of a Device with whether it was ADDED to or REMOVED from the network, as
 * UpnpController posts it on the event bus.
 */
package tv.zenriro.plugin.avreceiver.upnp.events.discovery;

import tv.zenriro.plugin.avreceiver.upnp.device.Device;

/**
 * A device found on or gone from the network.
 */
public class NetworkObjectEvent {
    public enum EventType {
        ADDED, REMOVED
    }

    private final EventType type;
    private final Device device;

    public NetworkObjectEvent(EventType type, Device device) {
        this.type = type;
        this.device = device;
    }

    public EventType getType() {
        return type;
    }

    public Device getDevice() {
        return device;
    }
}
