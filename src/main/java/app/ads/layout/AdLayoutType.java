/*
 * String constants naming ad layouts. The value of each constant equals its own name. Four layout
 * kinds each come in a portrait and a landscape form, plus UNSUPPORTED. They are plain Strings, so
 * compare them with equals rather than ==.
 */
package app.ads.layout;

public class AdLayoutType {
    public static final String MODAL_PORTRAIT = "MODAL_PORTRAIT";
    public static final String MODAL_LANDSCAPE = "MODAL_LANDSCAPE";
    public static final String CARD_PORTRAIT = "CARD_PORTRAIT";
    public static final String CARD_LANDSCAPE = "CARD_LANDSCAPE";
    public static final String IMAGE_ONLY_PORTRAIT = "IMAGE_ONLY_PORTRAIT";
    public static final String IMAGE_ONLY_LANDSCAPE = "IMAGE_ONLY_LANDSCAPE";
    public static final String BANNER_PORTRAIT = "BANNER_PORTRAIT";
    public static final String BANNER_LANDSCAPE = "BANNER_LANDSCAPE";
    public static final String UNSUPPORTED = "UNSUPPORTED";
}
