// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.manager;

/** A mediation adapter; the stand-in mediation never makes one that has an ad. */
public class AdapterObject {
    private final String name;
    private final String unitId;

    public AdapterObject(String name, String unitId) {
        this.name = name;
        this.unitId = unitId;
    }

    public String getName() {
        return name;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isAdLoad() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
