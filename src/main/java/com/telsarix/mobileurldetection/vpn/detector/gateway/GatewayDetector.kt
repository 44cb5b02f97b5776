package com.telsarix.mobileurldetection.vpn.detector.gateway

import android.content.Context
import com.telsarix.mobileurldetection.vpn.data.model.UrlPackageEntry
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import app.detect.LogCategory
import session.Logger
import session.Session

/**
 * 요청/응답에 대한 보안 검사를 수행하는 HTTP 게이트웨이 인터셉터 체인
 *
 * @property detectingType 탐지 방식
 * @property urlListener 정상으로 감지된 URL 정보 리스너
 * @property blockListener 감염지로 감지된 URL 정보 리스너
 */
@Suppress("NOTHING_TO_INLINE")
class GatewayDetector internal constructor(
    private val detectingType: LogCategory = LogCategory.VPN_DOMAIN,
    private val urlListener: (UrlPackageEntry) -> Unit = {},
    private val blockListener: (UrlPackageEntry) -> Unit = {}
) {

    /**
     * 세션과 지정된 출력 경로에 따라 인터셉터 체인을 생성합니다.
     */
    fun createInterceptorChain(
        context: Context,
        session: Session,
        request: PacketWriter,
        response: PacketWriter
    ): InterceptorChain {
        val interceptorChain = InterceptorChainBuilder.buildInterceptors(
            context = context,
            detectingType = detectingType,
            session = session,
            request = request,
            response = response,
            urlListener = ::handleSessionResult
        )

        return InterceptorChain(session, request, response, interceptorChain)
    }

    // Three outcomes: allowed null sends the entry to urlListener; false copies the logger payload
    // into the entry, then calls blockListener; true reports nothing.
    private inline fun handleSessionResult(urlPackageData: UrlPackageEntry, logger: Logger) {
        if (logger.allowed == null) {
            urlListener(urlPackageData)
        } else if (logger.allowed == false) {
            // The payload is set before blockListener is called, so the listener sees it.
            urlPackageData.payload = logger.payload
            blockListener(urlPackageData)
        }
    }

}
