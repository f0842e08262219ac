package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Stand-in for Cling's registry, which stands for the network: adding a device is the device
 * announcing itself, removing it is the device leaving.
 */
public class Registry {
    private final UpnpServiceConfiguration configuration;
    private final Set<RemoteDevice> devices = new LinkedHashSet<>();
    private final Set<RegistryListener> listeners = new LinkedHashSet<>();

    public Registry(UpnpServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<RemoteDevice> getRemoteDevices() {
        return new ArrayList<>(devices);
    }

    /**
     * Takes only the device's services of the exclusive types, and the device only with one of them.
     */
    public void addDevice(RemoteDevice device) {
        device.getServices().removeIf(service -> !Arrays.asList(configuration.getExclusiveServiceTypes()).contains(service.getServiceType()));
        if (!device.getServices().isEmpty() && devices.add(device)) {
            for (RegistryListener listener : new ArrayList<>(listeners)) {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    public void removeDevice(RemoteDevice device) {
        if (devices.remove(device)) {
            for (RegistryListener listener : new ArrayList<>(listeners)) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }
}
