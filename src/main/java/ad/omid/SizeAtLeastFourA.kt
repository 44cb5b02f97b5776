/*
 * Predicate that accepts an ad list only when it holds four or more ads.
 */
package ad.omid

import com.naver.gfpsdk.internal.Ad

internal object SizeAtLeastFourA : (List<Ad>) -> Boolean {
    override fun invoke(ads: List<Ad>): Boolean {
        return ads.size >= 4
    }
}
