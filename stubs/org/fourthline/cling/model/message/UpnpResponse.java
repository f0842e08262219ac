package org.fourthline.cling.model.message;

/**
 * Stand-in for Cling's UPnP response; the stand-in stack has no responses and hands null.
 */
public class UpnpResponse {
}
