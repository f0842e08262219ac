/*
 * Models a discovered media device by protocol, display name, icon URL, host, unique device name
 * (udn) and role, with subclasses filling the protected fields. Identity rests on protocol plus
 * udn, so equal devices match in hash-based collections.
 */
package tv.zenriro.plugin.avreceiver.upnp.device;

public class Device {
    public enum Protocol {
        UPNP, AIRPLAY, CHROMECAST;
        @Override
        public String toString() {
            // Gives the readable protocol name that Device.toString appends, e.g. "Kitchen
            // (UPnP)".
            switch (this) {
                case UPNP:
                    return "UPnP";
                case AIRPLAY:
                    return "AirPlay";
                case CHROMECAST:
                    return "Chromecast";
                default:
                    return "Unknown";
            }
        }
    }

    public enum Role {
        RENDERER, LIBRARY
    }

    protected Protocol type;
    protected String name;
    protected String iconUrl;
    protected String host;
    protected String udn;
    protected Role role;

    public void setRole(Role role) {
        this.role = role;
    }

    public String getUdn() {
        return udn;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " (" + type.toString() + ")";
    }

    @Override
    public boolean equals(Object other) {
        // A match needs the same runtime class, the same protocol and a non-null equal udn, so two
        // distinct instances that both lack a udn are never equal.
        return
                other != null &&
                        other.getClass() == getClass() &&
                        (this == other || (
                                ((Device)other).type == type &&
                                udn != null &&
                                udn.equals(((Device)other).getUdn())
                        ));
    }

    @Override
    public int hashCode() {
        // Hashes only the fields that equals compares, so equal devices hash alike.
        return udn == null ? type.ordinal() : type.ordinal() + 31 * udn.hashCode();
    }
}
