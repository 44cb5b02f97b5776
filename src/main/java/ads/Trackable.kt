package ads

import com.naver.ads.video.vast.raw.StaticResource

/** A creative that shows one of its resources: static images, iframe urls or html markup. */
interface Trackable {
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>

    /** One resource of a companion as its view shows it: an image address, HTML markup or an iframe address. */
    sealed class Resource(val url: String) {
        class ImageResource(url: String) : Resource(url)
        class HtmlResource(url: String) : Resource(url)
        class IframeResource(url: String) : Resource(url)
    }
}
