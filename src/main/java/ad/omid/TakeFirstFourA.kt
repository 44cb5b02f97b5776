/*
 * Returns the first four ads, or the whole list if it is shorter.
 */
package ad.omid

import com.naver.gfpsdk.internal.Ad

internal object TakeFirstFourA : (List<Ad>) -> List<Ad> {
    override fun invoke(ads: List<Ad>): List<Ad> {
        return ads.take(4)
    }
}
