/*
 * Sets up the Android side the plugin depends on and runs the plugin end to end without
 * assertions. startNetwork starts UPnPService under Robolectric and registers its binder with the
 * shadow application, so UpnpController's bindService for that intent connects to it. The returned
 * registry is the network that tests add devices to and remove them from. renderer builds a device
 * with one service of the given type, and the test prints what the plugin's commands return and
 * then each renderer's state.
 */
package tv.zenriro.plugin.avreceiver.upnp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.net.MalformedURLException;
import java.net.URL;

import org.fourthline.cling.android.AndroidUpnpServiceImpl.UpnpBinder;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import tv.zenriro.plugin.avreceiver.api.BasePluginService.PluginBinder;
import tv.zenriro.plugin.avreceiver.upnp.core.SettingsStore;
import tv.zenriro.plugin.avreceiver.upnp.service.UPnPService;

/**
 * The start: does the host app's and Android's part (UPnPService for the intent UpnpController binds,
 * whose registry is the network), and drives a stand-in renderer through the plug-in; it asserts
 * nothing. The tests take Android's part from here too.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    public static Registry startNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(UPnPService.class).onBind(null);
        // Makes bindService for exactly this intent deliver this binder, which is how
        // UpnpController reaches the same registry.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UPnPService.class),
                new ComponentName(app, UPnPService.class), binder);
        return ((UpnpBinder) binder).getRegistry();
    }

    public static RemoteDevice renderer(String name, String serviceType) throws MalformedURLException {
        // The name gives both the identifier, after "uuid:", and the friendly name. Every renderer
        // shares one descriptor URL and display string.
        return new RemoteDevice("uuid:" + name, new URL("http://localhost:49152/description.xml"), name,
                "Stand-in renderer", new Service<>(new UDAServiceType(serviceType)));
    }

    @Test
    public void driveTheLivingRoomRenderer() throws Exception {
        ShadowLog.stream = System.out;
        Registry network = startNetwork();
        network.addDevice(renderer("Living room", "RenderingControl"));
        network.addDevice(renderer("Kitchen", "RenderingControl"));
        // Stores "Living room" under the key the plugin reads after connect("tv-host", ...), so
        // the Kitchen renderer is left untouched.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString(SettingsStore.RENDERER_NAME + "tv-host", "Living room").commit();

        PluginBinder plugin = (PluginBinder) Robolectric.buildService(AVPluginService.class).create().get().onBind(new Intent());
        plugin.connect("tv-host", "Living room TV", "host-token");
        ShadowLooper.idleMainLooper();
        // Concatenation evaluates these calls from left to right, so each sees the state the
        // previous one left.
        System.out.println("volumeUp " + plugin.volumeUp() + ", setVolume(42.5) " + plugin.setVolume(42.5)
                + ", toggleMute " + plugin.toggleMute() + ", refreshState " + plugin.refreshState()
                + ", getVolume " + plugin.getVolume() + ", isMuted " + plugin.isMuted());
        for (RemoteDevice device : network.getRemoteDevices()) {
            Service<?, ?> rendering = device.getServices().get(0);
            System.out.println(device.getDetails().getFriendlyName() + ": volume " + rendering.volume + ", mute " + rendering.mute);
        }
    }
}
