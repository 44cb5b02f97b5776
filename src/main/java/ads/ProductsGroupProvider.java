/*
 * Supplies an AdsProductGroup on request and must not return null.
 */
package ads;

import androidx.annotation.NonNull;

import com.telvilia.ads.custom.AdsProductGroup;

public interface ProductsGroupProvider {

    @NonNull
    AdsProductGroup getProductsGroup();
}
