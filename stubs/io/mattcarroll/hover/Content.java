// Stand-in for the Hover library (io.mattcarroll.hover, the floating icon; not served): the content
// that a menu section opens. Members as the Pop code calls them.
package io.mattcarroll.hover;

import android.view.View;

public interface Content {
    View getView();

    boolean isFullscreen();

    void onShown();

    void onHidden();
}
