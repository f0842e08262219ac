package org.fourthline.cling;

import org.fourthline.cling.model.types.ServiceType;

/**
 * Stand-in for Cling's stack configuration. The stand-in runs no registry maintenance.
 */
public interface UpnpServiceConfiguration {
    ServiceType[] getExclusiveServiceTypes();

    int getRegistryMaintenanceIntervalMillis();
}
