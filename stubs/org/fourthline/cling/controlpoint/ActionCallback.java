package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

/**
 * Stand-in for Cling's action callback: one action on a service of a stand-in renderer, which the
 * control point runs.
 */
public abstract class ActionCallback {
    protected final Service<?, ?> service;
    protected final ActionInvocation invocation = new ActionInvocation();

    protected ActionCallback(Service<?, ?> service) {
        this.service = service;
    }

    protected abstract void run();

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
