/*
 * Keeps one process-wide Application instance and event bus reachable through static getters, and
 * starts Crashlytics reporting when the application is created.
 */
package tv.zenriro.plugin.avreceiver.upnp;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import tv.zenriro.plugin.avreceiver.upnp.events.EventBus;

public class MainApplication extends Application {

    private static final EventBus eventBus = new EventBus();
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;

        Fabric.with(this, new Crashlytics());
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }
}
