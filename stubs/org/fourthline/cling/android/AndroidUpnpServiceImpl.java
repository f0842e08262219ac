/*
 * Builds only a registry and control point and never shuts them down, unlike Cling, whose service
 * stops its networked stack on destroy.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Stand-in for Cling's Android service: an in-process UPnP stack whose registry stands for the
 * network. It sends and receives nothing.
 */
public abstract class AndroidUpnpServiceImpl extends Service {
    private Registry registry;
    private ControlPoint controlPoint;

    @Override
    public void onCreate() {
        super.onCreate();
        registry = new Registry(createConfiguration());
        controlPoint = new ControlPoint(registry);
    }

    protected abstract UpnpServiceConfiguration createConfiguration();

    @Override
    public IBinder onBind(Intent intent) {
        return new UpnpBinder();
    }

    public class UpnpBinder extends Binder {
        public Registry getRegistry() {
            return registry;
        }

        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
