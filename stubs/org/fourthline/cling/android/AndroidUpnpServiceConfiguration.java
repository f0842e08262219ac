package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;

/**
 * Stand-in for Cling's Android configuration: the service that builds the stack gives its values.
 */
public abstract class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {
}
