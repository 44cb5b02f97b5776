/*
 * Predicate over ad lists that accepts every list, including empty ones.
 */
package ad.omid

import com.naver.gfpsdk.internal.Ad

internal object AlwaysTrueFilter : (List<Ad>) -> Boolean {
    override fun invoke(ads: List<Ad>): Boolean {
        return true
    }
}
