package listener;

/**
 * Told by the private gallery's pager adapter when the shown image is tapped and when the
 * play button of a video page is tapped.
 */
public interface PageActionListener {
    void toggleActionBar();

    void onPlayClick();
}
