// Stand-in for BlurView (eightbitlab; not served here): the RenderEffect blur (does not blur here).
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
