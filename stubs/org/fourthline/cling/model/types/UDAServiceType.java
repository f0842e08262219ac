package org.fourthline.cling.model.types;

/**
 * Stand-in for Cling's service type of the UPnP Device Architecture's namespace.
 */
public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        super("urn:schemas-upnp-org:service:" + type + ":1");
    }
}
