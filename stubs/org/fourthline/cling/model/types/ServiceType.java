package org.fourthline.cling.model.types;

/**
 * Stand-in for Cling's service type, named by its URN.
 */
public class ServiceType {
    private final String urn;

    public ServiceType(String urn) {
        this.urn = urn;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServiceType && urn.equals(((ServiceType) other).urn);
    }

    @Override
    public int hashCode() {
        return urn.hashCode();
    }
}
