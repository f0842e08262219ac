package org.fourthline.cling.model.meta;

import java.net.URI;

/**
 * Stand-in for Cling's device icon; the stand-in renderers have none.
 */
public interface Icon {
    int getWidth();

    int getDepth();

    URI getUri();
}
