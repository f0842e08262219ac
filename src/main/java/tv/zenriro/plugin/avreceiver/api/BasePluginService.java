/*
 * Lets a host that binds this service call a plugin's receiver operations. onBind returns one
 * PluginBinder created with the service, and each binder method forwards at once to the abstract
 * method of the same name. Subclasses therefore supply all behaviour, while the binder keeps no
 * state and adds no checks of its own. Commands answer with a boolean, getters return the
 * subclass's values unchanged, and connect hands over the host's address, name and token without
 * returning a result.
 */
package tv.zenriro.plugin.avreceiver.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

/**
 * Base of a plugin service: the host binds it and calls the plugin's operations through the
 * returned {@link PluginBinder}.
 */
public abstract class BasePluginService extends Service {
    /**
     * Created once per service instance, so every bind of the same service gets the same binder
     * object.
     */
    private final PluginBinder binder = new PluginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected abstract int getVolumeStep();

    protected abstract double getMinVolume();

    protected abstract double getMaxVolume();

    protected abstract boolean setMute(boolean mute);

    protected abstract boolean isMuted();

    protected abstract boolean toggleMute();

    protected abstract boolean setVolume(double volume);

    protected abstract double getVolume();

    protected abstract boolean volumeUp();

    protected abstract boolean volumeDown();

    protected abstract boolean refreshState();

    protected abstract List<PluginCustomCommand> getCustomCommands();

    protected abstract boolean sendCustomCommand(PluginCustomCommand command);

    protected abstract void connect(String host, String hostName, String hostToken);

    protected abstract long getRetryDelay();

    protected abstract String getAccessToken();

    protected abstract boolean saveSetting(String key, long value);

    /**
     * A local Binder whose methods only delegate. A host in the same process can cast the IBinder
     * from onBind to this type and call it directly, as the tests do.
     */
    public class PluginBinder extends Binder {
        public int getVolumeStep() {
            return BasePluginService.this.getVolumeStep();
        }

        public double getMinVolume() {
            return BasePluginService.this.getMinVolume();
        }

        public double getMaxVolume() {
            return BasePluginService.this.getMaxVolume();
        }

        public boolean setMute(boolean mute) {
            return BasePluginService.this.setMute(mute);
        }

        public boolean isMuted() {
            return BasePluginService.this.isMuted();
        }

        public boolean toggleMute() {
            return BasePluginService.this.toggleMute();
        }

        public boolean setVolume(double volume) {
            return BasePluginService.this.setVolume(volume);
        }

        public double getVolume() {
            return BasePluginService.this.getVolume();
        }

        public boolean volumeUp() {
            return BasePluginService.this.volumeUp();
        }

        public boolean volumeDown() {
            return BasePluginService.this.volumeDown();
        }

        public boolean refreshState() {
            return BasePluginService.this.refreshState();
        }

        public List<PluginCustomCommand> getCustomCommands() {
            return BasePluginService.this.getCustomCommands();
        }

        public boolean sendCustomCommand(PluginCustomCommand command) {
            return BasePluginService.this.sendCustomCommand(command);
        }

        /**
         * Gives no result, so the host learns whether connecting worked only through the answers
         * of later calls.
         */
        public void connect(String host, String hostName, String hostToken) {
            BasePluginService.this.connect(host, hostName, hostToken);
        }

        public long getRetryDelay() {
            return BasePluginService.this.getRetryDelay();
        }

        public String getAccessToken() {
            return BasePluginService.this.getAccessToken();
        }

        public boolean saveSetting(String key, long value) {
            return BasePluginService.this.saveSetting(key, value);
        }
    }
}
