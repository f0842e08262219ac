package tv.zenriro.plugin.avreceiver.api;

/**
 * A custom command that a plugin offers to the host beside volume and mute.
 */
public class PluginCustomCommand {
}
