/*
 * Pairs a verified URL record with a creation timestamp.
 */
package dalmevik

import app.detect.VerifiedUrlData

data class DalmeVikData(
    val data: VerifiedUrlData,
    val createTime: Long //VerifiedUrlData 저장시점
)
