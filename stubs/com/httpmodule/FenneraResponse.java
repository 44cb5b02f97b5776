// Stand-in for the HTTP module bundled in the Fennera ad SDK (com.httpmodule; outside code, not served here).
package com.httpmodule;

import java.io.IOException;

public class FenneraResponse {
    private final int code;
    private final String message;
    private final Body body;

    public FenneraResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body == null ? null : new Body(body);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() throws IOException {
            return text;
        }
    }
}
