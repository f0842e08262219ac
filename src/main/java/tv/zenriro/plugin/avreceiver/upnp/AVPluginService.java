/*
 * Controls the volume and mute of one UPnP renderer for the host passed to connect. connect reads
 * that host's renderer name and volume step from SettingsStore and starts renderer discovery.
 * Discovery events from the application event bus then set or clear renderer and rendererService
 * when a device with that name appears or disappears. Until a renderer is set, the mute, volume,
 * step and refresh methods return false; after that they hand cling RenderingControl actions to
 * UpnpController, which answers through callbacks. muted and volume cache the last requested or
 * read values. A connectivity receiver restarts discovery when Wi-Fi reconnects while no renderer
 * is known.
 */
package tv.zenriro.plugin.avreceiver.upnp;

import com.squareup.otto.Subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.GetMute;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

import tv.zenriro.plugin.avreceiver.api.BasePluginService;
import tv.zenriro.plugin.avreceiver.api.Logger;
import tv.zenriro.plugin.avreceiver.api.PluginCustomCommand;
import tv.zenriro.plugin.avreceiver.upnp.events.discovery.NetworkObjectEvent;
import tv.zenriro.plugin.avreceiver.upnp.core.SettingsStore;
import tv.zenriro.plugin.avreceiver.upnp.core.UpnpController;
import tv.zenriro.plugin.avreceiver.upnp.device.Device;
import tv.zenriro.plugin.avreceiver.upnp.device.UpnpDevice;

/**
 * Zenriro AV receiver plugin that drives a UPnP renderer's volume and mute through cling
 * RenderingControl actions. The renderer is picked by name from per-host settings.
 */
public class AVPluginService extends BasePluginService
{
    /**
     * Kept so saveSetting can call connect again with the same arguments; host is also the key for
     * the per-host settings.
     */
    private String host;
    private String hostName;
    private String hostToken;

    /**
     * Cached state returned by isMuted and getVolume: the setters store the requested value, and
     * refreshState stores what the renderer reports.
     */
    private boolean muted = false;
    private double volume = 0;
    /**
     * Default step until connect replaces it with the per-host setting; volumeUp and volumeDown
     * add or subtract it.
     */
    private int volumeStep = 5;
    /**
     * Discovery events are matched against this exact name; connect sets it from settings.
     */
    private String rendererName;
    private UpnpDevice renderer;
    /**
     * Null while no renderer named rendererName is known. The connectivity receiver uses null to
     * mean the renderer was never found or has gone.
     */
    private Service<?, ?> rendererService = null;
    /**
     * Clamp bounds for volumeUp and volumeDown, also reported through getMinVolume and
     * getMaxVolume.
     */
    private int minVolume = 0;
    private int maxVolume = 100;

    /**
     * Bound to the main looper, so the delayed rescan posted from the receiver runs on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private BroadcastReceiver connectivityReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // Lets onNetworkObjectDiscoveryEvent receive discovery events; the matching unregisters are
        // in onDestroy.
        MainApplication.getEventBus().register(this);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Only rescans while no renderer service is known, and only on a connected
                // Wi-Fi network.
                if (rendererService == null) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                            Logger.getInstance(MainApplication.getInstance()).info("UPnPRemoteService", "Network reconnection and lost receiver : trying to reconnect");
                            UpnpController.getInstance().stopDiscovery(Device.Role.RENDERER);
                            UpnpController.getInstance().startDiscovery(Device.Role.RENDERER);
                            // Restart the scan once more if the renderer is still missing after a short delay
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (rendererService == null) {
                                        Logger.getInstance(MainApplication.getInstance()).info("UPnPRemoteService", "Network reconnection and receiver still not found : forcing scan");
                                        UpnpController.getInstance().stopDiscovery(Device.Role.RENDERER);
                                        UpnpController.getInstance().startDiscovery(Device.Role.RENDERER);
                                    }
                                }
                            }, 1500 * 3);
                        }
                    }
                }

            }
        }, filter);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only discovery stops here; the bus and connectivity registrations stay until onDestroy,
        // so a Wi-Fi reconnect can still restart discovery while no renderer is known.
        UpnpController.getInstance().stopDiscovery(Device.Role.RENDERER);

        Logger.getInstance(MainApplication.getInstance()).info("UPnPRemoteService", "Disconnect from Host : %s / %s", hostName, rendererName);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate.
        MainApplication.getEventBus().unregister(this);
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Receives discovery events posted on the application bus. An ADDED event with a matching name
     * makes that device the renderer and replaces any earlier one. A REMOVED event with a matching
     * name clears renderer and rendererService, which makes the control methods return false and
     * lets the connectivity receiver rescan. Events for other names are ignored.
     */
    @Subscribe
    public void onNetworkObjectDiscoveryEvent(NetworkObjectEvent event) {


        if (event.getType() == NetworkObjectEvent.EventType.ADDED) {
            // TextUtils.equals accepts nulls, so a null rendererName matches only a device whose
            // name is also null.
            if (TextUtils.equals(event.getDevice().getName(), rendererName)) {
                Logger.getInstance(MainApplication.getInstance()).info("UPnPRemoteService", "Found renderer  : %s / %s", event.getDevice().getName(), rendererName);

                // The cast expects a device with this name to be an UpnpDevice; the service taken
                // from it is the target of every RenderingControl action below.
                renderer = (UpnpDevice) event.getDevice();
                rendererService = renderer.getService();
            }
        } else if (event.getType() == NetworkObjectEvent.EventType.REMOVED) {
            if (TextUtils.equals(event.getDevice().getName(), rendererName)) {
                Logger.getInstance(MainApplication.getInstance()).info("UPnPRemoteService", "Removed renderer  : %s / %s", event.getDevice().getName(), rendererName);
                renderer = null;
                rendererService = null;
            }
        }
    }

    @Override
    protected int getVolumeStep() {
        return volumeStep;
    }

    @Override
    protected double getMinVolume() {
        return minVolume;
    }

    @Override
    protected double getMaxVolume() {
        return maxVolume;
    }

    /**
     * Sends SetMute and, if execute does not throw, caches the requested state at once. A failure
     * reported by the renderer is only logged through the callback, so muted can differ from the
     * device until refreshState reads it back.
     */
    @Override
    protected boolean setMute(boolean mute) {
        if (renderer == null)
            return false;
        try {
            UpnpController.getInstance().execute(new SetMute(rendererService, mute) {
                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                    Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                }
            });
            this.muted = mute;
        } catch (Exception ex) {
            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error", ex);
        }
        return true;
    }

    @Override
    protected boolean isMuted() {
        return muted;
    }

    /**
     * Flips the cached state, not a value read from the renderer: with muted false it sends
     * SetMute(true).
     */
    @Override
    protected boolean toggleMute() {
        if (renderer == null)
            return false;
        setMute(!muted);
        return true;
    }

    /**
     * The value is truncated to a whole number for the action: 42.7 is sent as 42, while getVolume
     * returns 42.7 until refreshState replaces it.
     */
    @Override
    protected boolean setVolume(double dVolume) {
        if (renderer == null)
            return false;
        try {
            UpnpController.getInstance().execute(new SetVolume(rendererService, (long)dVolume) {
                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                    Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                }
            });
            this.volume = dVolume;
        } catch (Exception ex) {
            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error", ex);
        }
        return true;

    }

    @Override
    protected double getVolume() {
        return volume;
    }

    /**
     * Reads the current level first and sets the new one inside the GetVolume callback, so the
     * step starts from the renderer's value rather than the cache. With step 5 and maximum 100, a
     * reading of 97 becomes min(100, 102) = 100. The cached volume is not changed here.
     */
    @Override
    protected boolean volumeUp() {
        if (renderer == null)
            return false;
        try {
            UpnpController.getInstance().execute(new GetVolume(rendererService) {
                @Override
                public void received(ActionInvocation actionInvocation, int currentVolume) {
                    UpnpController.getInstance().execute(new SetVolume(rendererService, Math.min(maxVolume, currentVolume + volumeStep)) {
                        @Override
                        public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                        }
                    });
                }

                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                    Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                }
            });
        } catch (Exception ex) {
            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error", ex);
        }
        return true;
    }

    /**
     * Same two-step read and set as volumeUp, clamped at minVolume: with step 5, a reading of 3
     * becomes max(0, -2) = 0.
     */
    @Override
    protected boolean volumeDown() {
        if (renderer == null)
            return false;
        try {
            UpnpController.getInstance().execute(new GetVolume(rendererService) {
                @Override
                public void received(ActionInvocation actionInvocation, int currentVolume) {
                    UpnpController.getInstance().execute(new SetVolume(rendererService, Math.max(minVolume, currentVolume - volumeStep)) {
                        @Override
                        public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                        }
                    });
                }

                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                    Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                }
            });
        } catch (Exception ex) {
            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error", ex);
        }
        return true;
    }

    /**
     * Issues GetVolume and GetMute as separate actions, each in its own try, so a throw from one
     * still lets the other run. Results arrive later in the callbacks, so volume and muted may not
     * yet hold the new values when this returns true.
     */
    @Override
    protected boolean refreshState() {
        if (renderer == null)
            return false;
        try {
            UpnpController.getInstance().execute(new GetVolume(rendererService) {
                @Override
                public void received(ActionInvocation actionInvocation, int currentVolume) {
                    volume = currentVolume;
                }

                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                    Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                }
            });
        } catch (Exception ex) {
            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error", ex);
        }
        try {
            UpnpController.getInstance().execute(new GetMute(rendererService) {
                @Override
                public void received(ActionInvocation actionInvocation, boolean currentMute) {
                    muted = currentMute;
                }

                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
                    Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error : %s", defaultMsg);
                }
            });
        } catch (Exception ex) {
            Logger.getInstance(MainApplication.getInstance()).error("UPnPRemoteService", "Error", ex);
        }
        return true;
    }

    /**
     * No custom commands are offered: each call returns a new empty list, and sendCustomCommand
     * answers any command with false.
     */
    @Override
    protected List<PluginCustomCommand> getCustomCommands() {
        return new ArrayList<>();
    }

    @Override
    protected boolean sendCustomCommand(PluginCustomCommand pluginCustomCommand) {
        return false;
    }

    /**
     * Stores the host details, loads this host's volume step and renderer name, and starts
     * discovery. The renderer is not known when this returns; it arrives later through
     * onNetworkObjectDiscoveryEvent.
     */
    @Override
    protected void connect(String host, String hostName, String hostToken) {
        this.host = host;
        this.hostName = hostName;
        this.hostToken = hostToken;

        volumeStep = SettingsStore.getInstance(getApplicationContext()).getVolumeStep(this.host);
        rendererName = SettingsStore.getInstance(getApplicationContext()).getRendererName(this.host);
        Logger.getInstance(MainApplication.getInstance()).info("UPnPRemoteService", "Connect to Host : %s / %s", hostName, rendererName);
        UpnpController.getInstance().startDiscovery(Device.Role.RENDERER);
    }

    /**
     * Retry delay and access token are read without the host key, unlike the step and renderer
     * name in connect.
     */
    @Override
    protected long getRetryDelay() {
        return SettingsStore.getInstance(getApplicationContext()).getRetryDelay();
    }

    @Override
    protected String getAccessToken() {
        return SettingsStore.getInstance(getApplicationContext()).getAccessToken();
    }

    /**
     * After a successful save, discovery is stopped and connect runs again with the stored host
     * values, so a changed step or renderer name is read back from SettingsStore. A failed save
     * leaves discovery and the fields as they are.
     */
    @Override
    protected boolean saveSetting(String key, long value) {
        boolean result = SettingsStore.getInstance(getApplicationContext()).saveSetting(key, value);
        if (result) {
            UpnpController.getInstance().stopDiscovery(Device.Role.RENDERER);
            connect(host, hostName, hostToken);
        }
        return result;
    }
}
