package ads;

/**
 * Passed to AdClickListener as frameType to tell which element was clicked.
 */
public enum AdElementType {

    /**
     * null
     */
    NULL,

    /**
     * close
     */
    CLOSE,

    /**
     * image
     */
    IMAGE,

    /**
     * content
     */
    CONTENT,

    /**
     * logo
     */
    LOGO,

    /**
     * POSITIVE
     */
    POSITIVE,

    /**
     * OPTOUT
     */
    OPTOUT,

    /**
     * TITLE
     */
    TITILE,
}
