// Stand-in for BlurView (eightbitlab; not served here): settings returned by BlurView.setupWith.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);
    BlurViewFacade setOverlayColor(int overlayColor);
    BlurViewFacade setBlurRadius(float radius);
}
