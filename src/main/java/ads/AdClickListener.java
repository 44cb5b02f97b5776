/*
 * Defines the callbacks for ad clicks: onClickPlacement reports a click with its AdElementType
 * plus an optional page and product, and onClickProduct reports a click on a single product.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;

import com.telvilia.ads.dto.AdsProduct;
import com.telvilia.ads.dto.AdsProductPage;

public interface AdClickListener {

    void onClickPlacement(
            @Nullable View view,
            @NonNull AdElementType frameType,
            @Nullable AdsProductPage productPage,
            @Nullable AdsProduct product);

    void onClickProduct(
            @Nullable View view,
            @NonNull AdElementType frameType,
            @Nullable AdsProduct product);
}
