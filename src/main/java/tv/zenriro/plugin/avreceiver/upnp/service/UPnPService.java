/*
 * Runs Cling's Android UPnP service with a configuration that runs registry maintenance every five
 * seconds and handles only AVTransport and RenderingControl services. createConfiguration
 * delegates to createAndroidConfiguration, so subclasses can swap these settings.
 */
package tv.zenriro.plugin.avreceiver.upnp.service;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;

import tv.zenriro.plugin.avreceiver.api.Logger;

public class UPnPService extends AndroidUpnpServiceImpl {
    @Override
    protected UpnpServiceConfiguration createConfiguration() {
        return createAndroidConfiguration();
    }

    protected AndroidUpnpServiceConfiguration createAndroidConfiguration() {
        return new AndroidUpnpServiceConfiguration() {
            @Override
            public int getRegistryMaintenanceIntervalMillis() {
                // Milliseconds between registry maintenance runs, which refresh and expire known
                // remote devices.
                return 5000;
            }

            @Override
            public ServiceType[] getExclusiveServiceTypes() {
                // Limits the remote services Cling retrieves to the UDA AVTransport and
                // RenderingControl types.
                return new ServiceType[]{
                        new UDAServiceType("AVTransport"),
                        new UDAServiceType("RenderingControl")
                };
            }
        };
    }

    // Startup failures are logged instead of crashing the service
    @Override
    public void onCreate() {
        try {
            super.onCreate();
        } catch (Exception e) {
            // After a startup failure the Android service still exists but may lack a working UPnP
            // stack, and the error is recorded only through the plugin Logger.
            Logger.getInstance(getApplicationContext()).error("UPnPStreamService", "Error", e);
        }
    }
}
