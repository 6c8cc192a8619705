/*
 * Decides whether the current device matches a streak-based rule. checkDailyStreak reads four
 * saved values from PreferenceStore: a stored day gap, a streak count, the last event date and a
 * JSON rule list. It then picks the rule whose suffix equals the last character of the Android ID
 * and, when running is true, updates the stored gap and count. Finally it passes the two rule
 * values plus the gap and count to matchRule. Missing data, an unmatched rule or a parse failure
 * yields false rather than an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

/**
 * 连续事件检查工具类
 * 用于检查是否满足特定的连续天数或连续次数条件
 */
public class StreakChecker {
  public static final String streakTag = StringDecoder.decode(new byte[]{}, new byte[]{});
  
  public static boolean checkDailyStreak(boolean running) {
    PreferenceStore preferences = PreferenceStore.openSession(AppUtils2.getApplication());
    
    // -1 is the not-yet-stored sentinel for both integers, and the guard below treats it as
    // missing data.
    int lastStreakDay = preferences.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    
    int streak = preferences.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    
    String lastEvent = preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    
    String rulesJson = preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + lastStreakDay + StringDecoder.decode(new byte[]{}, new byte[]{}) + streak + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastEvent;
    StringDecoder.decode(new byte[]{}, new byte[]{});
    logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + rulesJson;
    
    // Returns false without touching storage when any of the four stored values is absent.
    if (TextUtils.isEmpty(lastEvent) || lastStreakDay == -1 || streak == -1 || TextUtils.isEmpty(rulesJson)) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      
      StringDecoder.decode(new byte[]{}, new byte[]{});
      return false;
    }
    
    try {
      // The rules are a JSON array of RankItem objects, each with a suffix and two values. A null
      // parse result gives false, and a parse exception lands in the catch below.
      List<RankItem> rankList = JSON.parseArray(rulesJson, RankItem.class);
      if (rankList == null) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return false;
      }
      
      // 获取设备ID尾号
      String androidId = DeviceInfoCollector.getAndroidId(AppUtils2.getApplication());
      if (TextUtils.isEmpty(androidId)) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return false;
      }
      // Only the final character is compared, so a device whose ID ends in a character no rule
      // lists gets false.
      String androidIdSuffix = androidId.substring(androidId.length() - 1);
      Integer targetValue1 = null;
      Integer targetValue2 = null;
      // 查找匹配的规则
      for (RankItem item : rankList) {
        // The first matching item wins, and later items with the same suffix are ignored.
        if (androidIdSuffix.equals(item.suffix)) {
          targetValue1 = item.valueOne;
          targetValue2 = item.valueTwo;
          StringDecoder.decode(new byte[]{}, new byte[]{});
          String ruleMatchedLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + item.suffix + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetValue1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetValue2;
          break;
        }
      }
      
      // No matching rule, or a matched rule with a null value, counts as no match.
      if (targetValue1 == null || targetValue2 == null) {
        return false;
      }
      
      // 获取当前日期
      String currentDate = DateUtils3.formatDay(new Date());
      String lastDate = lastEvent;
      
      // 计算天数差值
      int dayDiff = DateUtils3.daysBetween(currentDate, lastDate);
      
      StringDecoder.decode(new byte[]{}, new byte[]{});
      String dateDiffLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + dayDiff;
      
      // daysBetween 返回 -1 时不更新记录，直接返回 false
      if (dayDiff == -1) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return false;
      }
      
      // 只有在需要更新时才更新记录
      if (running) {
        // 更新连续天数记录
        int newStreak;
        // The stored gap is compared with dayDiff + 1. If it repeats, the count grows; otherwise
        // the gap is replaced and the count restarts at 1. Example: with stored gap 3, streak 4
        // and dayDiff 2, streak becomes 5. With dayDiff 0 instead, gap 1 and streak 1 are stored.
        if (lastStreakDay == dayDiff + 1) {
          // 连续计数加一
          newStreak = streak + 1;
        } else {
          // 重新开始计数
          preferences.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), dayDiff + 1);
          
          // The local copies are refreshed so matchRule below sees the values just written, not
          // the ones read at the start.
          lastStreakDay = dayDiff + 1;
          newStreak = 1;
        }
        streak = newStreak;
        preferences.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), newStreak);
        // commit2 persists both writes. When running is false nothing is written, and the values
        // are used as read.
        preferences.commit2();
        
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String updateLogMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + newStreak + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastStreakDay;
      }
      
      // 检查是否满足组合规则
      boolean ruleMatched = matchRule(targetValue1, targetValue2, lastStreakDay, streak);
      StringDecoder.decode(new byte[]{}, new byte[]{});
      String matchResult = StringDecoder.decode(new byte[]{}, new byte[]{}) + ruleMatched;
      return ruleMatched;
    } catch (Exception e) {
      // Any exception, including a JSON or date-helper failure, is printed and reported as no
      // match.
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * 检查是否满足组合规则
   * @return true 表示满足规则，false 表示不满足
   */
  public static boolean matchRule(int valueOne, int valueTwo, int lastStreakDay, int streak) {
    // 0 0: 连续天数大于1 并且 连续次数大于1
    if (valueOne == 0 && valueTwo == 0) {
      // Each value means 0 = greater than 1, 1 = equal to 1, 2 = any. valueOne constrains
      // lastStreakDay and valueTwo constrains streak. The nine pairs are checked in turn, and any
      // other pair falls through to false. Zero or negative counts pass only the "any" option.
      // Example: rule 1 0 with lastStreakDay 1 and streak 3 returns true.
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = lastStreakDay > 1 && streak > 1;
      return e;
    }
    
    // 0 1: 连续天数大于1 并且 连续次数等于1
    if (valueOne == 0 && valueTwo == 1) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = lastStreakDay > 1 && streak == 1;
      return e;
    }
    
    // 0 2: 连续天数大于1
    if (valueOne == 0 && valueTwo == 2) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      return lastStreakDay > 1;
    }
    
    // 1 0: 连续天数等于1 并且 连续次数大于1
    if (valueOne == 1 && valueTwo == 0) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = lastStreakDay == 1 && streak > 1;
      return e;
    }
    
    // 1 1: 连续天数等于1 并且 连续次数等于1
    if (valueOne == 1 && valueTwo == 1) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = lastStreakDay == 1 && streak == 1;
      return e;
    }
    
    // 1 2: 连续天数等于1
    if (valueOne == 1 && valueTwo == 2) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = lastStreakDay == 1;
      return e;
    }
    
    // 2 0: 连续次数大于1
    if (valueOne == 2 && valueTwo == 0) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = streak > 1;
      return e;
    }
    
    // 2 1: 连续次数等于1
    if (valueOne == 2 && valueTwo == 1) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      
      StringDecoder.decode(new byte[]{}, new byte[]{});
      boolean e = streak == 1;
      return e;
    }
    
    // 2 2: 所有日期都满足
    if (valueOne == 2 && valueTwo == 2) {
      StringDecoder.decode(new byte[]{}, new byte[]{});
      StringDecoder.decode(new byte[]{}, new byte[]{});
      return true;
    }
    
    // 未知组合规则
    return false;
  }
}
