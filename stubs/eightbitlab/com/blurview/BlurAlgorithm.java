// Stand-in for BlurView (eightbitlab; not served here): a way to blur (none blurs here).
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
