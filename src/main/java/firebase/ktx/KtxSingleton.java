/*
 * Creates its only instance eagerly, when the class initializes.
 */
package firebase.ktx;

import androidx.annotation.NonNull;

public final class KtxSingleton {

    @NonNull
    public static final KtxSingleton instance = new KtxSingleton();

    private KtxSingleton() {
    }
}
