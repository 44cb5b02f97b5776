/*
 * List transform that returns the very input list it receives, unchanged.
 */
package ad.omid

import com.naver.gfpsdk.internal.Ad

internal object IdentityFilter : (List<Ad>) -> List<Ad> {
    override fun invoke(ads: List<Ad>): List<Ad> {
        return ads
    }
}
