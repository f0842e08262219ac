/*
 * Tests discovery end to end through the event bus, and UPnPService's handling of a failing start.
 * The test class subscribes to the bus and records each NetworkObjectEvent as its type and device
 * name. After discovery starts, additions and a removal in the registry are reported only for
 * devices offering RenderingControl. The nested subclass makes configuration creation throw, so
 * the logging of a failed start can be checked.
 */
package tv.zenriro.plugin.avreceiver.upnp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static tv.zenriro.plugin.avreceiver.upnp.HostExample.renderer;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tv.zenriro.plugin.avreceiver.upnp.HostExample;
import tv.zenriro.plugin.avreceiver.upnp.MainApplication;
import tv.zenriro.plugin.avreceiver.upnp.core.UpnpController;
import tv.zenriro.plugin.avreceiver.upnp.device.Device;
import tv.zenriro.plugin.avreceiver.upnp.events.discovery.NetworkObjectEvent;

@RunWith(RobolectricTestRunner.class)
public class UPnPServiceTest {
    private final List<String> seen = new ArrayList<>();

    @Subscribe
    public void onNetworkObjectEvent(NetworkObjectEvent event) {
        seen.add(event.getType() + " " + event.getDevice().getName());
    }

    @Test
    public void discoveryReportsRenderersOfferingTheConfiguredServicesByName() throws Exception {
        Registry network = HostExample.startNetwork();
        network.addDevice(renderer("Before", "RenderingControl"));
        // Registered before the main looper runs, which is when the events posted by discovery are
        // delivered.
        MainApplication.getEventBus().register(this);
        UpnpController.getInstance().startDiscovery(Device.Role.RENDERER);
        idleMainLooper();
        RemoteDevice after = renderer("After", "RenderingControl");
        network.addDevice(after);
        // An empty friendly name, so the event names this device by its display string.
        network.addDevice(renderer("", "RenderingControl"));
        // AVTransport and ContentDirectory devices offer no RenderingControl, so no event appears
        // for them.
        network.addDevice(renderer("Transport", "AVTransport"));
        network.addDevice(renderer("Library", "ContentDirectory"));
        network.removeDevice(after);
        idleMainLooper();
        MainApplication.getEventBus().unregister(this);
        // named by the friendly name, else by the display string
        assertEquals(List.of("ADDED Before", "ADDED After", "ADDED Stand-in renderer", "REMOVED After"), seen);
        assertEquals(3, network.getRemoteDevices().size());
    }

    public static class FailingUPnPService extends UPnPService {
        @Override
        protected AndroidUpnpServiceConfiguration createAndroidConfiguration() {
            throw new IllegalStateException();
        }
    }

    @Test
    public void aFailureAtStartIsLogged() {
        Robolectric.setupService(FailingUPnPService.class);
        // setupService returns normally; the failure shows up as a log entry under
        // UPnPStreamService with the thrown exception attached.
        assertTrue(ShadowLog.getLogsForTag("UPnPStreamService").get(0).throwable instanceof IllegalStateException);
    }
}
