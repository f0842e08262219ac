package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

/**
 * Stand-in for Cling's control point: runs an action at once on a service of a device on the
 * network, and fails it otherwise.
 */
public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void execute(ActionCallback callback) {
        for (RemoteDevice device : registry.getRemoteDevices()) {
            if (device.getServices().contains(callback.service)) {
                callback.run();
                return;
            }
        }
        callback.failure(callback.invocation, null, "The device is not on the network");
    }
}
