// Stand-in for the image loader bundled in the Fennera ad SDK (com.imgmodule; outside code, not served here): loads nothing, reports each load as failed.
package com.imgmodule.load;

public interface Transformation {
}
