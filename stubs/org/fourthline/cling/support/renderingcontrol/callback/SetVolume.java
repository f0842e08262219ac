/*
 * Sets the service's volume field, where Cling sends the device a request.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * Stand-in for Cling's SetVolume action: sets the stand-in renderer's volume, which takes 0..100.
 */
public abstract class SetVolume extends ActionCallback {
    private final long newVolume;

    public SetVolume(Service<?, ?> service, long newVolume) {
        super(service);
        this.newVolume = newVolume;
    }

    @Override
    protected void run() {
        if (newVolume < 0 || newVolume > 100) {
            failure(invocation, null, "Volume " + newVolume + " is outside 0..100");
        } else {
            service.volume = (int) newVolume;
        }
    }
}
