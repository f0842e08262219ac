/*
 * Holds only the name, display string and services given, unlike Cling's device, which also
 * carries embedded devices and builds its display string from manufacturer and model details.
 */
package org.fourthline.cling.model.meta;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fourthline.cling.model.types.ServiceType;

/**
 * Stand-in for Cling's remote device: a stand-in renderer, without icons, put on the network by
 * adding it to the registry.
 */
public class RemoteDevice {
    private final Identity identity;
    private final Details details;
    private final String displayString;
    private final List<Service<?, ?>> services;

    public RemoteDevice(String udn, URL descriptorURL, String friendlyName, String displayString, Service<?, ?>... services) {
        identity = new Identity(udn, descriptorURL);
        details = new Details(friendlyName);
        this.displayString = displayString;
        this.services = new ArrayList<>(Arrays.asList(services));
    }

    public Identity getIdentity() {
        return identity;
    }

    public Details getDetails() {
        return details;
    }

    public String getDisplayString() {
        return displayString;
    }

    /**
     * Always empty here, unlike Cling, which returns the described icons.
     */
    public Icon[] getIcons() {
        return new Icon[0];
    }

    public List<Service<?, ?>> getServices() {
        return services;
    }

    public Service<?, ?> findService(ServiceType serviceType) {
        for (Service<?, ?> service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    public URI normalizeURI(URI uri) throws URISyntaxException {
        return identity.getDescriptorURL().toURI().resolve(uri);
    }

    public static class Identity {
        private final UDN udn;
        private final URL descriptorURL;

        Identity(String udn, URL descriptorURL) {
            this.udn = new UDN(udn);
            this.descriptorURL = descriptorURL;
        }

        public UDN getUdn() {
            return udn;
        }

        public URL getDescriptorURL() {
            return descriptorURL;
        }
    }

    public static class UDN {
        private final String identifierString;

        UDN(String identifierString) {
            this.identifierString = identifierString;
        }

        public String getIdentifierString() {
            return identifierString;
        }
    }

    public static class Details {
        private final String friendlyName;

        Details(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getFriendlyName() {
            return friendlyName;
        }
    }
}
