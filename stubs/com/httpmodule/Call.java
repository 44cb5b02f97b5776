// Stand-in for the HTTP module bundled in the Fennera ad SDK (com.httpmodule; outside code, not served here).
package com.httpmodule;

public interface Call {
    void enqueue(Callback callback);
}
