// Stand-in for the image loader bundled in the Fennera ad SDK (com.imgmodule; outside code, not served here): the target a load reports to.
package com.imgmodule.request.target;

public interface Target<R> {
}
