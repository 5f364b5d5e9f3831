/*
 * Schedules clan conflict notifications and picks their text. getNextClaconTime turns a two-part
 * "a:b" setting into the next moment to notify. It chooses between an early same-day time derived
 * from the first part and an evening time derived from the second. getNotificationMessage picks
 * one of seven fixed messages by weekday, from list 1 before 15:00 and list 2 from 15:00 on. Both
 * read the current time from testCurrentDate when the deprecated setter has set it, otherwise from
 * a Japan-locale Calendar.
 */
package jp.syvoto.legion.receiver;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("UseSparseArrays")
public class ClaconUtl {
    /**
     * Each list holds seven entries read by index, 0 for Monday through 6 for Sunday, so the order
     * of the add calls below decides which weekday gets which text.
     */
    private static final List<String>clacon1MessageList = new LinkedList<String>();
    private static final List<String>clacon2MessageList;
    /**
     * Key 1 selects the list used before 15:00, key 2 the list used from 15:00 on.
     */
    private static final Map<Integer, List<String>>claconMessageMap;
    
    static {
        clacon1MessageList.add("即将进行骑士团战第一回战！顶点是唯一的路！");
        clacon1MessageList.add("即将进行骑士团战第一回战！将大家的期待变为力量吧！！");
        clacon1MessageList.add("即将进行骑士团战第一回战！在这关键之役的时刻，让我们写下历史的一页吧！");
        clacon1MessageList.add("即将进行骑士团战第一回战！愿幸运女神眷顾骑士团的伙伴！");
        clacon1MessageList.add("即将进行骑士团战第一回战！让我们用双手抓住胜利的光芒吧！");
        clacon1MessageList.add("即将进行骑士团战第一回战！燃烧吧，迈向顶点……");
        clacon1MessageList.add("即将进行骑士团战第一回战！让我们用胜利来点缀最棒的假日吧！");
        clacon2MessageList = new LinkedList<String>();
        clacon2MessageList.add("即将进行骑士团战第二回战！准备好了吗？出发吧！");
        clacon2MessageList.add("即将进行骑士团战第二回战！走吧，跟在我的身后！");
        clacon2MessageList.add("即将进行骑士团战第二回战！好了，从现在开始就是我的时间了！");
        clacon2MessageList.add("即将进行骑士团战第二回战！战斗要开始了，准备好了吗？");
        clacon2MessageList.add("即将进行骑士团战第二回战！出发吧！");
        clacon2MessageList.add("即将进行骑士团战第二回战！骑士的任务就是要守护希望之火！");
        clacon2MessageList.add("即将进行骑士团战第二回战！阻挡我们胜利的人都化作尘埃吧！");
        
        claconMessageMap = new HashMap<Integer, List<String>>();
        claconMessageMap.put(1, clacon1MessageList);
        claconMessageMap.put(2, clacon2MessageList);
    }
    
    /**
     * When non-null it replaces the clock in both public methods; being static and shared, it
     * affects every later call until it is set back to null.
     */
    private static Calendar testCurrentDate = null; 
    
    /**
     * 交戦タイミング設定文字列から次回の交戦タイミングを取得する
     * 
     * @param timing 交戦タイミング設定文字列 1:4のような文字列が入っている。
     * @return 次回の交戦タイミングCalendar
     */
    public static Calendar getNextClaconTime(String timing) {
        Calendar returnCalendar = null;
        
        // StringUtils.split drops empty tokens, so "1::4" still yields two parts, while "1" or
        // "1:4:5" makes the method return null.
        String[] timingSplitted = StringUtils.split(timing, ":");
        if (timingSplitted.length != 2) {
            return returnCalendar;
        }
        
        Calendar currentCalendar = null;
        if (testCurrentDate != null) {
            currentCalendar = testCurrentDate;
        } else {
            currentCalendar = Calendar.getInstance(Locale.JAPAN);
        }
        /* 0番目 移動開始時刻(分単位) */
        int transTime = 0;
        // The first part picks a minute-of-day value: "1" gives 685 (11:25), "2" gives 730
        // (12:10), and any other value falls back to 775 (12:55).
        if ("1".equals(timingSplitted[0])) {
            transTime = 685;
        } else if ("2".equals(timingSplitted[0])) {
            transTime = 730;
        } else {
            transTime = 775;
        }
        /* 1番目 開始時刻 */
        int startTime = 0;
        // The second part picks the hour of a start time whose minute is always 55: "4" gives
        // 20:55, "5" gives 21:55, any other value 22:55.
        if ("4".equals(timingSplitted[1])) {
            startTime = 20;
        } else if ("5".equals(timingSplitted[1])) {
            startTime = 21;
        } else {
            startTime = 22;
        }
        
        /* 移動開始時刻(時) */
        int transHour = transTime / 60;
        /* 移動開始時刻(分) */
        int transMinute = transTime - ((transTime / 60) * 60);
        
        // For "1:4", 685 splits into 11 hours and 685 - 660 = 25 minutes, so this calendar is set
        // to 11:25:00 on the current date.
        Calendar transCalendar 
            = Calendar.getInstance(Locale.JAPAN);
        transCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DATE), transHour, transMinute, 0);
        Calendar startCalendar 
            = Calendar.getInstance(Locale.JAPAN);
        startCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DATE), startTime, 55, 0);
        
        // Three cases, traced for "1:4": before 11:25 the answer is today at 11:25; from 11:25
        // until 20:55 it is today at 20:55; from 20:55 on it is 11:25 the next day.
        if (currentCalendar.compareTo(transCalendar) >= 0) {
            if (currentCalendar.compareTo(startCalendar) < 0) {
                returnCalendar = startCalendar;
            } else {
                // Adding 24 hours moves the early time to tomorrow; the Calendar returned is a new
                // object, never testCurrentDate itself.
                transCalendar.add(Calendar.HOUR, 24);
                returnCalendar = transCalendar;
            }
        } else {
            returnCalendar = transCalendar;
        }
      
        return returnCalendar;
    }
    
    /**
     * 現在時刻の曜日と午前(15時前)・午後から、当日の交戦通知メッセージを取得する
     * @return 交戦通知メッセージ
     */
    public static String getNotificationMessage() {
        Calendar currentCalendar = null;
        if (testCurrentDate != null) {
            currentCalendar = testCurrentDate;
        } else {
            currentCalendar = Calendar.getInstance(Locale.JAPAN);
        }
        
        int day = currentCalendar.get(Calendar.DAY_OF_WEEK);
        String message = null;
        
        // Hour 15 and later picks list 2, earlier hours list 1; for example Sunday at 16:00 yields
        // index 6 of list 2.
        int zenngo = currentCalendar.get(Calendar.HOUR_OF_DAY) >= 15 ? 2 : 1;
        List<String> messageList = claconMessageMap.get(zenngo);
        if (zenngo == 1) {
            // Both branches map weekdays to the same indices, so only the chosen list differs;
            // Calendar's seven weekday constants all have cases, and default falls back to index
            // 0.
            switch(day) {
                case Calendar.MONDAY :
                    message = messageList.get(0); break;
                case Calendar.TUESDAY :
                    message = messageList.get(1);break;
                case Calendar.WEDNESDAY :
                    message = messageList.get(2);break;
                case Calendar.THURSDAY:
                    message = messageList.get(3);break;
                case Calendar.FRIDAY:
                    message = messageList.get(4);break;
                case Calendar.SATURDAY:
                    message = messageList.get(5);break;
                case Calendar.SUNDAY:
                    message = messageList.get(6);break;
                default:
                    message = messageList.get(0);break;
            }
        } else {
            switch(day) {
                case Calendar.MONDAY :
                    message = messageList.get(0); break;
                case Calendar.TUESDAY :
                    message = messageList.get(1);break;
                case Calendar.WEDNESDAY :
                    message = messageList.get(2);break;
                case Calendar.THURSDAY:
                    message = messageList.get(3);break;
                case Calendar.FRIDAY:
                    message = messageList.get(4);break;
                case Calendar.SATURDAY:
                    message = messageList.get(5);break;
                case Calendar.SUNDAY:
                    message = messageList.get(6);break;
                default:
                    message = messageList.get(0);break;
            }
        }
        
        return message;
    }
    
    /**
     * テスト用途のみで使うsetter
     * 
     * @param cal テスト時間にしたい時刻
     */
    @Deprecated
    public static void setTestCurrentDate(Calendar cal) {
        // Passing null returns both methods to the real clock.
        testCurrentDate = cal;
    }
}
