// Stand-in for the HTTP module bundled in the Fennera ad SDK (com.httpmodule; outside code, not served here).
package com.httpmodule;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, FenneraResponse response) throws IOException;
}
