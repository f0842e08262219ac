package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

/**
 * Stand-in for Cling's service: one service of a stand-in renderer, holding its volume and mute.
 */
public class Service<D, S> {
    private final ServiceType serviceType;
    public int volume;
    public boolean mute;

    public Service(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }
}
