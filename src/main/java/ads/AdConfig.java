/*
 * Holds fixed ad settings: two base URL strings and a thumbnail size of 1200 by 1200; the private
 * constructor makes INSTANCE the only object of this class.
 */
package ads;

import androidx.annotation.NonNull;

public final class AdConfig {

    private AdConfig() {}

    @NonNull public static final AdConfig INSTANCE = new AdConfig();

    /**
     * centaurs domain base url
     */
    @NonNull public static final String CENTAURS_BASE_URL = "https://centaurs-rest.telvilia.com/";

    /**
     * thumbnail domain base url
     */
    @NonNull public static final String THUMBNAIL_BASE_URL = "https://thumbnail10.coupangcdn.com/thumbnails/remote/492x492ex/image/";

    public static final int THUMBNAIL_WIDTH = 1200;
    public static final int THUMBNAIL_HEIGHT = 1200;
}
