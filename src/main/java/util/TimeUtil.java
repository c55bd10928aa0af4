/*
 * Static date and time helpers that compare timestamps against the device clock, build future
 * timestamps and turn timestamps into display strings. Most methods take Unix seconds and multiply
 * by 1000 before comparing with System.currentTimeMillis(), while isSameDay, isTomorrow and
 * getTomorrowTime take milliseconds. The today/yesterday checks format a timestamp through Common
 * and parse it back, so both sides must agree on the "yyyy年MM月dd日 HH:mm:ss" pattern.
 * setDayActiveCount keeps a daily counter and its reset deadline in PrefUtils under two shared
 * keys.
 */
package util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {
  public static long NOW = 5 * 60 * 1000; //5 分钟
  /**
   * Both thresholds are in milliseconds, like NOW, so they compare directly with differences of
   * currentTimeMillis().
   */
  public static long IN_ONE_HOUR = 60 * 60 * 1000;
  public static long SIX_ONE_HOUR = 6 * 60 * 60 * 1000;

  public static boolean isNow(long time) {
    long now = System.currentTimeMillis();
    // The argument is in seconds; the product is the elapsed milliseconds since that moment.
    long diffent = now - (time * 1000L);
    return diffent < NOW;
  }

  public static long getInOneHourMinutes(long time) {
    long now = System.currentTimeMillis();
    long diffent = now - (time * 1000L);
    if (diffent < IN_ONE_HOUR) {
      // Milliseconds are truncated to whole minutes, e.g. 150000 ms ago gives 2; anything an hour
      // or older returns 0.
      return diffent / 1000L / 60L;
    }
    return 0L;
  }

  /**
   * 获得第二天的0点0分30秒的时间戳
   */
  public static long getTomorrowZeroPTime() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 30);
    // The day is added only after the clock fields are cleared, so the result is tomorrow at
    // 00:00:30 whatever time it is now.
    calendar.add(Calendar.DAY_OF_YEAR, 1);
    return calendar.getTimeInMillis();
  }

  /**
   * 获得本地的推送时间（当前时间两分钟后，day 未使用）
   */
  public static long getLocalPushTime(int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.add(Calendar.MINUTE, 2);
    return calendar.getTimeInMillis();
  }

  public static long getServerTime(Context ctx) {
    return 0;
  }

  /**
   * 获得第二天的时间戳
   */
  public static long getTomorrowTime(long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.add(Calendar.DAY_OF_YEAR, 1);
    return calendar.getTimeInMillis();
  }

  /**
   * 将12:30形式的字符串转换成时间戳
   */
  public static long spiltTimeFormat(String time) {
    long result = 0L;
    if (!TextUtils.isEmpty(time)) {
      String[] timeSpilt = time.split(":");
      if (timeSpilt != null && timeSpilt.length >= 2) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeSpilt[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(timeSpilt[1]));
        result = calendar.getTimeInMillis();
      }
    }
    return result;
  }

  public static String formarDataTime(Context ctx, long time) {
    // Formats a millisecond timestamp in the device locale with weekday, date, year and time all
    // shown.
    return DateUtils.formatDateTime(ctx, time, DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_SHOW_WEEKDAY|DateUtils.FORMAT_SHOW_TIME);
  }

  public static void setDayActiveCount(Context ctx) {
    // The stored value is the moment the counter must next reset; 0 means no deadline has been
    // saved yet.
    long time = PrefUtils.getLong(ctx, "user_active_count_time", 0);
    if (time == 0){
      long tomorrowZeroPTime = getTomorrowZeroPTime();
      PrefUtils.putLong(ctx, "user_active_count_time", tomorrowZeroPTime);
      time = tomorrowZeroPTime;
    }
    // Once the deadline has passed, the count restarts from zero and the deadline moves to the
    // next 00:00:30. Example: first call at 10:00 saves tomorrow 00:00:30 and stores 1; a call the
    // next day at 08:00 resets, then stores 1 again.
    if (System.currentTimeMillis() > time){
      PrefUtils.putInt(ctx, "user_active_count", 0);
      PrefUtils.putLong(ctx, "user_active_count_time", getTomorrowZeroPTime());
    }
    int count = PrefUtils.getInt(ctx, "user_active_count", 0) + 1;
    PrefUtils.putInt(ctx, "user_active_count", count);
  }

  /**
   * 取距现在多少小时
   */
  public static long getSixHourMinutes(long time) {
    long now = System.currentTimeMillis();
    // The argument is a future moment in seconds, so the difference is positive while it lies
    // ahead.
    long diffent = (time * 1000L) - now;
    long result = 0L;
    if (diffent <= SIX_ONE_HOUR) {
      double hours = (diffent / 1000.0 / 60.0 / 60.0);
      // Hours are rounded to the nearest whole, e.g. 2.6 hours ahead gives 3; targets more than
      // six hours away give 0.
      result = Math.round(hours);
    }
    return result;
  }

  /**
   * 日期转换 今天
   *
   * @param time 时间戳10位秒数
   * @return null 代表不是今天的时间戳
   */
  @Nullable
  public static String getTodayTime(long time) {
    int type = todayOrYesterDay(Common.getPhoneFormatDate(time * 1000L));
    // When it is today, only the clock part is returned, as "HH:mm".
    return type == TYPE_TODAY ? getPhoneFormatDate(time * 1000L) : null;
  }

  /**
   * 日期转换 昨天
   *
   * @param time 时间戳10位秒数
   * @return null 代表不是昨天的时间戳
   */
  @Nullable
  public static String getYestdayTime(long time) {
    int type = todayOrYesterDay(Common.getPhoneFormatDate(time * 1000L));
    return type == TYPE_YESTERDAY ? getPhoneFormatDate(time * 1000L) : null;
  }

  public static String getPhoneFormatDate(long time) {
    return Common.getPhoneFormatDate("HH:mm", time);
  }

  public static String getShowTime(Context context, long time) {
    String showTime = null;
    getTodayTime(time);
    getYestdayTime(time);
    return showTime;
  }

  /**
   * todayOrYesterDay returns one of these two values, or 0 when the moment is neither day or the
   * text cannot be parsed.
   */
  public static int TYPE_TODAY = 1;
  public static int TYPE_YESTERDAY = 2;
  /**
   * 返回是否是今天或昨天 日期数据
   */
  private static int todayOrYesterDay(String createTime) {
    int type = 0;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
      Date date = sdf.parse(createTime);
      long create =  date.getTime();


      Calendar now = Calendar.getInstance();

      // Milliseconds elapsed since local midnight, so anything less than this far back falls on
      // today. The largest value, 86399000, fits in int arithmetic.
      long ms = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000;
      long ms_now = now.getTimeInMillis();
      if (ms_now - create < ms) {
        type = TYPE_TODAY;
      } else {
        // One more full day back covers yesterday. Example at 09:00: ms is 32400000; a moment at
        // 23:00 the previous evening is 36000000 ms ago, not below ms but below ms plus 86400000,
        // so it is yesterday.
        if (ms_now - create < (ms + 1000 * 3600 * 24)) {
          type = TYPE_YESTERDAY;
        }
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return type;
  }

  /**
   * 计算留存天数d
   */
  public static String getPersonalUserAge(long time) {
    long now = System.currentTimeMillis();
    long day = 0L;
    try {
      // Both moments are reduced to a day-only string and parsed back, which drops the time of day
      // so the difference is in whole local days.
      Date nowDate = new SimpleDateFormat("yyyy年MM月dd日").parse(Common.getPhoneFormatDayDate(now));
      Date thenDate = new SimpleDateFormat("yyyy年MM月dd日").parse(Common.getPhoneFormatDayDate(time * 1000L));
      day = (nowDate.getTime() - thenDate.getTime()) / (1000L * 60L * 60L * 24L);
      // Counting is inclusive: the same day gives "1天", the previous day gives "2天". If parsing
      // fails the result stays "0天".
      if (day < 1L) {
        day = 1L;
      } else {
        day = day + 1L;
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return String.valueOf(day).concat("天");
  }

  /**
   * 是否是同一天.
   *
   * @param then = first time
   * @param now  = second
   * @return true if they are the same day
   */
  public static boolean isSameDay(long then, long now) {
    Calendar thenCal = new GregorianCalendar();
    thenCal.setTimeInMillis(then);
    Calendar nowCal = new GregorianCalendar();
    nowCal.setTimeInMillis(now);

    // All three fields are read in the default time zone, so both moments must fall on the same
    // local calendar day.
    return nowCal.get(Calendar.YEAR) == thenCal.get(Calendar.YEAR) && nowCal.get(Calendar.MONTH) == thenCal.get(Calendar.MONTH) && nowCal.get(Calendar.DAY_OF_MONTH) == thenCal.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Takes milliseconds; the target's year, month and day are captured before the same Time object
   * is reused for the current moment.
   */
  public static boolean isTomorrow(long when) {
    Time time = new Time();
    time.set(when);

    int thenYear = time.year;
    int thenMonth = time.month;
    int thenMonthDay = time.monthDay;

    time.set(System.currentTimeMillis());
    // 先加一天再归一化，跨月跨年时也能得到正确的明天
    time.monthDay += 1;
    time.normalize(true);
    return (thenYear == time.year)
      && (thenMonth == time.month)
      && (thenMonthDay == time.monthDay);
  }
}
