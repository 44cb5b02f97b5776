package com.telsarix.v3mobilesecurity.donotdisturb

import android.content.Context
import com.telsarix.v3mobilesecurity.R

object DndTimeFormatter {
    /**
     * "시:분" 문자열을 오전, 오후 형식에 맞춰 표시 문자열로 변환한다.
     * 12시를 넘는 시간은 12를 빼고 오후 형식을 사용한다.
     */
    fun formatTime(context: Context, source: String): String {
        val amFormat = context.getString(R.string.amTimeFormat)
        val pmFormat = context.getString(R.string.pmTimeFormat)
        var format = amFormat
        var times = source.split(":")
        var h = times[0].trim().toInt()
        val m = times[1].trim().toInt()
        // Hours 12 and up use pmFormat. For example, "13:05" gives 1 and 5 with pmFormat,
        // "12:30" gives 12 with pmFormat, and "00:30" gives 12 with amFormat.
        if(h >= 12) {
            // 오전, 오후 처리를 위해 시 1-12 로 구성
            if(h > 12) h -= 12
            format = pmFormat
        } else if(h == 0) {
            h = 12
        }
        return String.format(format,h,m)
    }

}
