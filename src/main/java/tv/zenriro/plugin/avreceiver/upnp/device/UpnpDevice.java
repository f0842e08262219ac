/*
 * Wraps a Cling RemoteDevice as a Device and copies its friendly name, identity and best icon into
 * the base fields when constructed. The chosen Service and a label are set afterwards and kept
 * beside the raw RemoteDevice.
 */
package tv.zenriro.plugin.avreceiver.upnp.device;

import android.text.TextUtils;

import java.net.URI;

import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;

public class UpnpDevice extends Device {
    private RemoteDevice remoteDevice;
    private Service<?, ?> service;
    private String label;

    public UpnpDevice(RemoteDevice device) {
        if (device != null) {
            type = Protocol.UPNP;
            try {
                // A failing details lookup is swallowed and leaves name null, so the display
                // string below takes over.
                name = device.getDetails().getFriendlyName();
            } catch (Exception ignored) {
            }

            if (TextUtils.isEmpty(name)) {
                name = device.getDisplayString();
            }

            try {
                // Udn, host and icon share one try block, so if the identity lookup throws, the
                // icon search is skipped too, yet remoteDevice is still stored.
                udn = device.getIdentity().getUdn().getIdentifierString();
                host = device.getIdentity().getDescriptorURL().getHost();
                // Prefer the icon with the highest depth, then the widest one
                URI icon = null;
                int depth = 0;
                int width = 0;
                for (Icon currentIcon : device.getIcons()) {
                    if (currentIcon.getDepth() > depth) {
                        icon = currentIcon.getUri();
                        depth = currentIcon.getDepth();
                        width = currentIcon.getWidth();
                    } else if (currentIcon.getDepth() >= depth && currentIcon.getWidth() > width) {
                        icon = currentIcon.getUri();
                        width = currentIcon.getWidth();
                    }
                }
                if (icon != null) {
                    // normalizeURI resolves a relative icon URI against the device's descriptor
                    // location.
                    iconUrl = device.normalizeURI(icon).toString();
                }
            } catch (Exception ignored) {
            }

            remoteDevice = device;
        }
    }

    public void setService(Service<?, ?> service) {
        this.service = service;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Service<?, ?> getService() {
        return service;
    }

    public RemoteDevice getRemoteDevice() {
        return remoteDevice;
    }
}
