package app.detect

import android.content.Context

/**
 * 유해, 안전 URL 분기 처리를 구성하는 객체
 *
 * @property blocker 유해 URL인 경우 처리할 객체.
 * @property closer 안전 URL인 경우 처리할 객체.
 * @property setIsSafe 각 URL 별 요소의 UrlData.isSafe 구성할 함수.
 */
data class DetectDataOption(
    val blocker: Blocker?,
    val closer: ActionCloser?,
    val setIsSafe: (context: Context, ucd: VerifiedUrlData) -> Unit
)
