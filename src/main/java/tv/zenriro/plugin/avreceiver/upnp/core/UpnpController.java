/*
 * A lazily created singleton that binds UPnPService once for the application and, while a role is
 * set, listens to the service's registry. Devices already present, and each later addition or
 * removal, are reported as a NetworkObjectEvent only if they offer a RenderingControl service.
 * Each is wrapped in an UpnpDevice tagged with the current role and posted to the event bus on the
 * main thread. Binding completes later, so before the first connection startDiscovery only records
 * the role, and onServiceConnected starts listening. execute needs the service to be connected.
 */
package tv.zenriro.plugin.avreceiver.upnp.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.fourthline.cling.android.AndroidUpnpServiceImpl.UpnpBinder;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

import tv.zenriro.plugin.avreceiver.upnp.MainApplication;
import tv.zenriro.plugin.avreceiver.upnp.device.Device;
import tv.zenriro.plugin.avreceiver.upnp.device.UpnpDevice;
import tv.zenriro.plugin.avreceiver.upnp.events.discovery.NetworkObjectEvent;
import tv.zenriro.plugin.avreceiver.upnp.service.UPnPService;

/**
 * Binds UPnPService, reports the renderers of its registry as NetworkObjectEvents on the main
 * thread's event bus, and sends actions through its control point.
 */
public class UpnpController implements ServiceConnection, RegistryListener {
    private static UpnpController instance;

    /**
     * Tied to the main looper, so events reach the bus on the main thread whichever thread the
     * registry calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context boundContext;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected.
     */
    private UpnpBinder upnpService;
    /**
     * The role discovered, null while discovery is stopped.
     */
    private Device.Role role;

    public static synchronized UpnpController getInstance() {
        if (instance == null) {
            instance = new UpnpController();
        }
        return instance;
    }

    public void startDiscovery(Device.Role role) {
        this.role = role;
        Context context = MainApplication.getInstance();
        if (boundContext != context) { // binds once for the application
            boundContext = context;
            context.bindService(new Intent(context, UPnPService.class), this, Context.BIND_AUTO_CREATE);
        } else if (upnpService != null) {
            listen();
        }
    }

    /**
     * The role argument is ignored. Clearing the field also keeps a later onServiceConnected from
     * starting to listen.
     */
    public void stopDiscovery(Device.Role role) {
        this.role = null;
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(this);
        }
    }

    /**
     * Requires a connected service, since upnpService is null before onServiceConnected.
     */
    public void execute(ActionCallback callback) {
        upnpService.getControlPoint().execute(callback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        upnpService = (UpnpBinder) binder;
        if (role != null) {
            listen();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        upnpService = null;
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        report(NetworkObjectEvent.EventType.ADDED, device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        report(NetworkObjectEvent.EventType.REMOVED, device);
    }

    private void listen() {
        Registry registry = upnpService.getRegistry();
        registry.addListener(this);
        for (RemoteDevice device : registry.getRemoteDevices()) {
            report(NetworkObjectEvent.EventType.ADDED, device);
        }
    }

    private void report(NetworkObjectEvent.EventType type, RemoteDevice remoteDevice) {
        // Devices without a RenderingControl service are skipped, for removals as well as
        // additions.
        Service<?, ?> service = remoteDevice.findService(new UDAServiceType("RenderingControl"));
        if (service != null) {
            UpnpDevice device = new UpnpDevice(remoteDevice);
            device.setService(service);
            device.setRole(role);
            // The event is built now but delivered later, so subscribers run on the main thread
            // after this call has returned.
            mainHandler.post(() -> MainApplication.getEventBus().post(new NetworkObjectEvent(type, device)));
        }
    }
}
