/*
 * Robolectric tests that drive AVPluginService only through its PluginBinder, as the host would.
 * They use the registry from HostExample as the network: renderers are added to it or removed from
 * it, and the volume and mute fields of a renderer's service hold the device's own state. Each
 * test starts with "Living room" stored as the renderer name for HOST and a freshly created, bound
 * service. idleMainLooper follows each connect or network change, because discovery events reach
 * the plugin through posts to the main looper.
 */
package tv.zenriro.plugin.avreceiver.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static tv.zenriro.plugin.avreceiver.upnp.HostExample.renderer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.registry.Registry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.zenriro.plugin.avreceiver.api.BasePluginService.PluginBinder;
import tv.zenriro.plugin.avreceiver.api.PluginCustomCommand;
import tv.zenriro.plugin.avreceiver.upnp.core.SettingsStore;
import tv.zenriro.plugin.avreceiver.upnp.core.UpnpController;
import tv.zenriro.plugin.avreceiver.upnp.device.Device;

@RunWith(RobolectricTestRunner.class)
public class AVPluginServiceTest {
    private static final String HOST = "tv-host";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file SettingsStore reads, so values written here are what the plugin
     * sees.
     */
    private final SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    private Registry network;
    private RemoteDevice renderer;
    private Service<?, ?> rendering;
    private ServiceController<AVPluginService> controller;
    private PluginBinder plugin;

    @Before
    public void setUp() throws Exception {
        network = HostExample.startNetwork();
        renderer = renderer("Living room", "RenderingControl");
        // The renderer's only service; the assertions read its volume and mute fields.
        rendering = renderer.getServices().get(0);
        // Makes "Living room" the renderer the plugin looks for on HOST.
        settings.edit().putString(SettingsStore.RENDERER_NAME + HOST, "Living room").commit();
        controller = Robolectric.buildService(AVPluginService.class).create();
        // onBind is called directly, so the result is the service's own PluginBinder.
        plugin = (PluginBinder) controller.get().onBind(new Intent());
    }

    private void connect() {
        plugin.connect(HOST, "Host", "token");
        // Delivers the discovery events posted on the main looper, so the plugin learns of
        // renderers already in the registry.
        idleMainLooper();
    }

    private void connectToRenderer() {
        network.addDevice(renderer);
        connect();
    }

    @Test
    public void connectFindsTheNamedRendererAndVolumeUpTakesTheStoredStepUpTo100() throws Exception {
        settings.edit().putLong(SettingsStore.VOLUME_STEP + HOST, 10).commit();
        network.addDevice(renderer("Kitchen", "RenderingControl"));
        connect();
        // Only Kitchen is present, so no renderer matches the stored name and the command fails.
        assertFalse(plugin.volumeUp());
        network.addDevice(renderer);
        // A matching renderer added after connect still reaches the plugin once its event is
        // delivered.
        idleMainLooper();
        rendering.volume = 50;
        assertTrue(plugin.volumeUp());
        // 50 plus the stored step of 10.
        assertEquals(60, rendering.volume);
        rendering.volume = 95;
        assertTrue(plugin.volumeUp());
        // 95 + 10 = 105 is capped at 100.
        assertEquals(100, rendering.volume);
    }

    @Test
    public void volumeDownTakesAStepDownTo0() {
        connectToRenderer();
        rendering.volume = 50;
        assertTrue(plugin.volumeDown());
        // With no step stored, the default of 5 applies: 50 - 5 = 45.
        assertEquals(45, rendering.volume);
        rendering.volume = 3;
        plugin.volumeDown();
        // 3 - 5 = -2 is clamped to 0.
        assertEquals(0, rendering.volume);
    }

    @Test
    public void setVolumeSendsTheWholeVolumeAndAFailureIsLogged() {
        connectToRenderer();
        assertTrue(plugin.setVolume(37.9));
        // 37.9 reaches the renderer as the whole number 37, while getVolume keeps the requested
        // 37.9.
        assertEquals(37, rendering.volume);
        assertEquals(37.9, plugin.getVolume(), 0);
        // 150 leaves the renderer at 37, and an error is logged under the UPnPRemoteService tag.
        plugin.setVolume(150);
        assertEquals(37, rendering.volume);
        assertTrue(ShadowLog.getLogsForTag("UPnPRemoteService").stream().anyMatch(item -> item.type == Log.ERROR));
    }

    @Test
    public void muteIsSetAndToggled() {
        connectToRenderer();
        assertTrue(plugin.setMute(true));
        assertTrue(rendering.mute && plugin.isMuted());
        assertTrue(plugin.toggleMute());
        // The toggle flips the mute set just before, on the renderer and in the plugin alike.
        assertFalse(rendering.mute || plugin.isMuted());
    }

    @Test
    public void refreshReadsTheRenderersState() {
        connectToRenderer();
        rendering.volume = 42;
        rendering.mute = true;
        // refreshState pulls the renderer's own values into what getVolume and isMuted return.
        assertTrue(plugin.refreshState());
        assertEquals(42, plugin.getVolume(), 0);
        assertTrue(plugin.isMuted());
    }

    @Test
    public void rangeStepRetryDelayAndAccessTokenAnswerFromTheSettings() {
        settings.edit().putLong(SettingsStore.VOLUME_STEP + HOST, 7).putLong(SettingsStore.RETRY_DELAY, 2500)
                .putString(SettingsStore.ACCESS_TOKEN, "secret").commit();
        // No renderer is needed for these answers; connect gives the plugin the HOST whose step it
        // reads.
        connect();
        assertEquals(0, plugin.getMinVolume(), 0);
        assertEquals(100, plugin.getMaxVolume(), 0);
        assertEquals(7, plugin.getVolumeStep());
        assertEquals(2500, plugin.getRetryDelay());
        assertEquals("secret", plugin.getAccessToken());
    }

    @Test
    public void noCustomCommandIsOffered() {
        assertTrue(plugin.getCustomCommands().isEmpty());
        assertFalse(plugin.sendCustomCommand(new PluginCustomCommand()));
    }

    @Test
    public void savedStepIsUsedAfterwards() {
        connectToRenderer();
        // The key carries the host suffix, so it becomes this host's step: 0 + 20 = 20.
        assertTrue(plugin.saveSetting(SettingsStore.VOLUME_STEP + HOST, 20));
        idleMainLooper();
        plugin.volumeUp();
        assertEquals(20, rendering.volume);
    }

    @Test
    public void wifiBackRestartsDiscoveryAgain4500MillisecondsLater() {
        connect();
        // Reports an active, connected Wi-Fi network, so the broadcast below finds Wi-Fi up.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleMainLooper();
        // Stops discovery behind the plugin's back, so the renderer added next is not seen right
        // away.
        UpnpController.getInstance().stopDiscovery(Device.Role.RENDERER);
        network.addDevice(renderer);
        idleMainLooper();
        assertFalse(plugin.volumeUp());
        // Advancing the main looper by 4500 ms runs the delayed restart, which reports the
        // renderer.
        idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertTrue(plugin.volumeUp());
        network.removeDevice(renderer);
        idleMainLooper();
        UpnpController.getInstance().stopDiscovery(Device.Role.RENDERER);
        network.addDevice(renderer);
        // After this second broadcast, the re-added renderer is usable again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleMainLooper();
        assertTrue(plugin.volumeUp());
    }

    @Test
    public void unbindStopsDiscoveryAndDestroyLeavesTheEventBus() {
        connect();
        // Unbinding stops discovery, so the renderer added next never reaches the plugin.
        controller.unbind();
        network.addDevice(renderer);
        idleMainLooper();
        assertFalse(plugin.volumeUp());
        // After destroy the plugin no longer hears the bus, so even discovery started from outside
        // leaves it without a renderer.
        controller.destroy();
        UpnpController.getInstance().startDiscovery(Device.Role.RENDERER);
        idleMainLooper();
        assertFalse(plugin.volumeUp());
    }

    @Test
    public void everyCommandAnswersFalseWithoutARenderer() {
        assertAllCommandsAnswer(false);
        connectToRenderer();
        assertAllCommandsAnswer(true);
        // A removal reaches the plugin through the main looper, like an addition.
        network.removeDevice(renderer);
        idleMainLooper();
        assertAllCommandsAnswer(false);
    }

    private void assertAllCommandsAnswer(boolean expected) {
        // The six commands run in this order before any check, so each sees the renderer state the
        // earlier ones left.
        for (boolean answer : new boolean[]{plugin.setMute(true), plugin.toggleMute(), plugin.setVolume(10),
                plugin.volumeUp(), plugin.volumeDown(), plugin.refreshState()}) {
            assertEquals(expected, answer);
        }
    }
}
