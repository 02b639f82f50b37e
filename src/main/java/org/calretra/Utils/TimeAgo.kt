/*
 * Turns an epoch-millisecond timestamp into an Arabic relative-time phrase from its distance to
 * the current clock. It picks the first unit that fits: seconds, minutes, hours, then years,
 * months or weeks for seven or more days, and days otherwise. Any exception is logged and an empty
 * string is returned.
 */
package org.calretra.Utils

import android.util.Log
import java.util.Date
import java.util.concurrent.TimeUnit

class TimeAgo {
    fun covertTimeToText(dataDate: Long): String {
        var convTime = ""
        try {
            val now = Date()

            // A future timestamp makes diffTime negative, so the seconds branch returns its fixed
            // phrase.
            val diffTime = now.time - dataDate
            // Each unit truncates, so 119000 ms gives second 119 and minute 1, and the minutes
            // branch is chosen.
            val second = TimeUnit.MILLISECONDS.toSeconds(diffTime)
            val minute = TimeUnit.MILLISECONDS.toMinutes(diffTime)
            val hour = TimeUnit.MILLISECONDS.toHours(diffTime)
            val day = TimeUnit.MILLISECONDS.toDays(diffTime)

            convTime = when {
                second < 60 -> {
                    if (second <= 10L)
                        "منذ لحظات"
                    else
                        "قبل $second ثانية"
                }

                minute < 60 -> {
                    // Counts 1 and 2 get fixed phrases with no number, and 3–10 and 11 or more use
                    // different wording after the number.
                    if (minute == 1L)
                        "قبل دقيقة"
                    else if (minute == 2L)
                        "قبل دقيقتين"
                    else if (minute <= 10L)
                        "قبل $minute دقائق"
                    else
                        "قبل $minute دقيقة"
                }

                hour < 24 -> {
                    if (hour == 1L)
                        "قبل ساعة"
                    else if (hour == 2L)
                        "قبل ساعتين"
                    else if (hour <= 10L)
                        "قبل $hour ساعات"
                    else
                        "قبل $hour ساعة"
                }

                // This is reached only when hour is at least 24, so day is at least 1; 1 to 6 days
                // go to the final else.
                day >= 7 -> {
                    when {
                        day >= 365 -> {
                            // 800 days gives r = 2.
                            val r = day / 365
                            if (r == 1L)
                                "قبل سنة"
                            else if (r == 2L)
                                "قبل سنتين"
                            else
                                "قبل $r سنوات"
                        }

                        day >= 30 -> {
                            // 45 days gives r = 1, and 364 days gives r = 12.
                            val r = (day / 30)
                            if (r == 1L)
                                "قبل شهر"
                            else if (r == 2L)
                                "قبل شهرين"
                            else if (r <= 10L)
                                "قبل ${(day / 30)} شهور"
                            else
                                "قبل ${(day / 30)} شهر"
                        }

                        else -> {
                            // Only 7 to 29 days reach here, so r runs from 1 to 4.
                            val r = (day / 7)
                            if (r == 1L)
                                "قبل أسبوع"
                            else if (r == 2L)
                                "قبل أسبوعين"
                            else
                                "قبل ${(day / 7)} أسابيع"
                        }
                    }
                }

                else -> {
                    if (day == 1L)
                        "قبل يوم"
                    else if (day == 2L)
                        "قبل يومين"
                    else
                        "قبل $day أيام"
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("TimeAgo", "" + e.message)
        }
        // Stays empty if an exception was caught.
        return convTime
    }
}
