/*
 * Sets the service's mute field, where Cling asks the device.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * Stand-in for Cling's SetMute action: sets the stand-in renderer's mute.
 */
public abstract class SetMute extends ActionCallback {
    private final boolean desiredMute;

    public SetMute(Service<?, ?> service, boolean desiredMute) {
        super(service);
        this.desiredMute = desiredMute;
    }

    @Override
    protected void run() {
        service.mute = desiredMute;
    }
}
