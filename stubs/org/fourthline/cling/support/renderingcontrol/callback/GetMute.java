/*
 * Reads the service's mute field, where Cling queries the device.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * Stand-in for Cling's GetMute action: reads the stand-in renderer's mute.
 */
public abstract class GetMute extends ActionCallback {
    public GetMute(Service<?, ?> service) {
        super(service);
    }

    @Override
    protected void run() {
        received(invocation, service.mute);
    }

    public abstract void received(ActionInvocation actionInvocation, boolean currentMute);
}
