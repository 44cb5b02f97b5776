// Stand-in for the Mezzo Media "MAN" ad SDK (not served here): what to request.
package com.mmc.man.data;

public class AdData {
    private String id;
    private String type;

    /** Placement id, ad type, publisher / media / section codes, app names and ad size. */
    public void major(String id, String type, int publisher, int media, int section, String appName,
            String packageName, String appLabel, int width, int height) {
        this.id = id;
        this.type = type;
    }

    public void isPermission(String permission) {
    }

    public void setIsInLayout(String inLayout) {
    }

    public void setUserAgeLevel(int level) {
    }

    public String getId() { return id; }
    public String getType() { return type; }
}
