/*
 * Reads and writes the plugin's settings as longs and strings. The defaults are 5 for the volume
 * step and 5000 for the retry delay; the renderer name and access token default to null.
 * getInstance builds a new store on each call, but every store opens the same application-wide
 * preferences file, so they all see the same values.
 */
package tv.zenriro.plugin.avreceiver.upnp.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's settings, in the application's SharedPreferences "settings". The volume step and
 * the renderer name are kept per host, under their key followed by the host.
 */
public class SettingsStore {
    public static final String VOLUME_STEP = "volumeStep_";
    public static final String RENDERER_NAME = "rendererName_";
    public static final String RETRY_DELAY = "retryDelay";
    public static final String ACCESS_TOKEN = "accessToken";

    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context);
    }

    public int getVolumeStep(String host) {
        return (int) preferences.getLong(VOLUME_STEP + host, 5);
    }

    public String getRendererName(String host) {
        return preferences.getString(RENDERER_NAME + host, null);
    }

    public long getRetryDelay() {
        return preferences.getLong(RETRY_DELAY, 5000);
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, null);
    }

    /**
     * commit writes at once and returns whether it succeeded, so a later read through any store
     * sees the value.
     */
    public boolean saveSetting(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }
}
