package com.telsarix.v3mobilesecurity.donotdisturb

import android.content.Context
import android.net.wifi.WifiManager
import com.telsarix.v3mobilesecurity.R
import java.util.Calendar
import java.util.Locale

class DndScheduleChecker {
    /**
     * 금일 DND 스케줄이 설정되었는지 본다.
     *
     * @param [days] 요일 (1:월 ~ 7:일)
     * @return 금일 DND 설정시 true 반환
     */
    private fun isTodayScheduled(days: ArrayList<Int>): Boolean {
        val today = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so after the shift Monday is 1,
        // matching days. An empty list never matches.
        val day = today.get(Calendar.DAY_OF_WEEK) - 1    // 0(일) ~ 6(토)
        // 일요일은 7 로 본다.
        return (days as ArrayList<Int>).indexOf(if(day == 0) 7 else day) >= 0
    }

    /**
     * DND 스케줄시간에 현재 시간이 포함된지 판정한다.
     * @param context [Context]
     * @return 스케줄시간에 포함시 true
     */
    private fun isInDndWindow(context: Context): Boolean {
        val curr = Calendar.getInstance()
        val hh = curr.get(Calendar.HOUR_OF_DAY)     // 0~23시
        val schedule = DoNotDisturbManager.getInstance().getScheduleTimes(context)
        val start = schedule[0].split(":")
        val sH = start[0].toInt()
        val sM = start[1].toInt()
        val end = schedule[1].split(":")
        val eH = end[0].toInt()
        val eM = end[1].toInt()
        // Before today's start the time is outside the window, unless an end earlier than the start
        // (the next day's) is still ahead: 22:00–07:00 is true at 00:30.
        val beforeEnd = (eH < sH || (eH == sH && eM < sM)) && (hh < eH || (hh == eH && curr.get(Calendar.MINUTE) < eM))
        if(hh < sH) return beforeEnd
        else if(hh == sH && curr.get(Calendar.MINUTE) < sM)
            return beforeEnd
        // From here the time is at or past the start. An end later today opens the window. An end
        // earlier than the start counts as the next day, so 22:00–01:00 is true at 23:10. Equal
        // start and end never match.
        if(hh < eH) return true
        // 같은날 ... 종료 24 : 00, 시작 22 : 00
        // 1~21 시: false, 22~23 : true,
        else if(hh == eH) {
            if (curr.get(Calendar.MINUTE) < eM) return true
        } else {
            // 종료 01:00 , 시작 22:00
            if(eH < sH) return true
            else if(eH == sH) {
                // 종료 02:00 , 시작 02:00
                if (eM < sM) return true
            }
        }
        return false
    }
    /**
     * DND 스케줄 시간과 요일이 설정된 경우
     * 현재 시간이 설정된 스케줄 시간과 비교하여
     * DND 모드를 설정한다.
     *
     * @param context [Context]
     * @return DND 모드 적용 여부
     */
    fun updateDndState(context: Context): Boolean {

        // DND 스케줄이 설정되었는지 본다.
        if(!DoNotDisturbManager.getInstance().isScheduleEnabled(context)) {
            // Returns without writing, so a disabled schedule leaves the stored DND flag
            // unchanged.
            return false
        }

        // DND 스케줄 시간에 현재 시간이 포함되었는지 본다.
        val inTime = isInDndWindow(context)

        val dnd = DoNotDisturbManager.getInstance().isDndEnabledNow(context)
        val needCheckDay = DndScheduleChecker()
        // 스케줄 요일 조회
        val days = DoNotDisturbManager.getInstance().getAlarmDays(context)
        val inDay = needCheckDay.isTodayScheduled( days)
        // Both the time window and today's weekday must match.
        var newDnd = inTime && inDay

        // The flag is written only when the state flips.
        if(dnd != newDnd) {
            DoNotDisturbManager.getInstance().setDndEnabledNow(context, newDnd)
        }
        return newDnd
    }
    /**
     * 현재 연결된 WIFI 가 WIFI 예외리스트에 포함되었는지 판단한다.
     *
     * DND 스케줄의 설정과 현재 시간은 연계되지 않는다.
     *
     * @param context [Context]
     * @return WIFI 가 예외리스트이면 true 반환
     */
    fun isWifiInDndList(context: Context): Boolean {
        if(!DoNotDisturbManager.getInstance().isScheduleEnabled(context)) return false;
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 접속한 WIFI SSID 조회
        var ssid = wifiManager.connectionInfo.ssid
        // A null SSID leaves the DND flag as it is.
        if(ssid != null) {

            // WIFI SSID 는 ""(double quote) 로 감싸져 나오므로, 제거해서 처리.
            if(ssid.startsWith("\"")) {
                // Drops the first and last characters before the lookup, so "\"Home\"" becomes
                // Home.
                ssid = ssid.substring(1,ssid.length - 1)
            }
            val inWifi = DoNotDisturbManager.getInstance().getExceptionWifis(context).contains(ssid)
            // DND 상태 동기화
            DoNotDisturbManager.getInstance().setDndEnabledNow(context, inWifi)
            return inWifi
        }
        return false
    }

    /**
     * 시간 또는 요일을 통한 선택된 일자를 문자열 형태로 반환한다.
     * @param [context] [Context]
     * @param [type] 타입 (1 : 요일, 그 외 : 시간)
     * @return [type], 인수값이 1이면 요일, 그 외이면 시간을 반환
     */
    fun getScheduleSummary(context: Context, type: Int): String {
        return if(type == 1) {
            val dayArr = context.resources.getStringArray(R.array.weekdayNames)
            val alarmDays = DoNotDisturbManager.getInstance().getAlarmDays(context)
            // With all seven days selected, entry 0 serves as the single label. Otherwise day
            // numbers index dayArr directly. An empty list gives "".
            if(alarmDays.size == 7) {
                dayArr[0]
            } else {
                var days = ""
                for (i in 0 until alarmDays.size) {
                    days += if(i == (alarmDays.size - 1)) {
                        dayArr[alarmDays[i]]
                    } else dayArr[alarmDays[i]] + ", "
                }
                days
            }
        } else {
            val times = DoNotDisturbManager.getInstance().getScheduleTimes(context)
            val start = DoNotDisturbManager.getInstance().getScheduleTimes(context)[0].split(":")
            val end   = DoNotDisturbManager.getInstance().getScheduleTimes(context)[1].split(":")
            // 시작시간이 종료시간보다 큰 경우, 다음일 경과로 처리됨
            var endH = DndTimeFormatter.formatTime(context,times[1])
            // Compares hours only, so 22:00–01:00 gets the next-day wording and minutes are
            // ignored.
            if(start[0].toInt() > end[0].toInt()) {
                // 날자가 지난 경우
                val next_day_string = context.getString(R.string.nextDayFormat)
                endH =  String.format(Locale.getDefault(),next_day_string, endH)
            }
            context.getString(R.string.timeRangeFormat,
                DndTimeFormatter.formatTime(context, times[0]),
                endH
            )
        }
    }
}
