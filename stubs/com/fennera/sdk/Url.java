// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk;

public final class Url {
    public static final String DOMAIN_PROTOCOL = "https://";

    private Url() {}
}
