package ads

import com.naver.ads.video.vast.raw.StaticResource

/** A creative that shows one of its resources: static images, iframe urls or html markup. */
interface Trackable {
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
}
