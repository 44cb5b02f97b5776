// Stand-in for BlurView (eightbitlab; not served here): the RenderScript blur (does not blur here).
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
