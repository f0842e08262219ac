/*
 * Reads the service's volume field, where Cling queries the device.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * Stand-in for Cling's GetVolume action: reads the stand-in renderer's volume.
 */
public abstract class GetVolume extends ActionCallback {
    public GetVolume(Service<?, ?> service) {
        super(service);
    }

    @Override
    protected void run() {
        received(invocation, service.volume);
    }

    public abstract void received(ActionInvocation actionInvocation, int currentVolume);
}
