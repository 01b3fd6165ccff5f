package com.sydetro.user.pinche_from_mingdi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.xilada.xldutils.utils.TimeUtils as XldTimeUtils

/**
 * getCurrentTimeMMDD1 formats with Locale.CHINA in the device's default time zone. The other
 * helpers pass straight to xldutils TimeUtils.
 */
object TimeUtils {
    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when there is no time. */
    fun parseTimeMillisecond(time: String?): Long = if (time == null) 0 else XldTimeUtils.parseTimeMillisecond(time)

    fun getTimeHM(millis: Long): String = XldTimeUtils.getTimeHM(millis)

    /** e.g. "03月18日" */
    fun getCurrentTimeMMDD1(millis: Long): String = SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date(millis))

    /** Seconds as mm:ss. */
    fun secToTime(seconds: Int): String = XldTimeUtils.secToTime(seconds)

    /** Ten minutes from now, as "yyyy-MM-dd HH:mm:ss". */
    fun getCurrentTime10(): String = XldTimeUtils.getCurrentTimeMillisecond(System.currentTimeMillis() + 10 * 60 * 1000)

    fun getTimeYMDHM(millis: Long): String = XldTimeUtils.getTimeYYYYMMDDHHmm(millis)
}
