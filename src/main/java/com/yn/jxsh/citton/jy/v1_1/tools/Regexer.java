/*
 * Null-tolerant wrappers over java.util.regex for whole-string matching, case-insensitive removal
 * of matches, and capture-group extraction from the first match or from every match. Pattern
 * errors are caught, so callers get false, null or the input back instead of an exception.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import java.util.ArrayDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regexer {

    /**
     * Whole-string match through String.matches: the pattern must cover all of str and is
     * case-sensitive, unlike the other methods here. An invalid pattern gives false without
     * printing anything.
     */
    public static boolean isRegex(String str, String regex) {
        long l1 = System.currentTimeMillis();
        boolean flag = false;
        if (str == null || regex == null) {
            return flag;
        }
        try {
            flag = str.matches(regex);
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Deletes every case-insensitive match. Null inputs give null, and an invalid pattern gives
     * str back unchanged.
     */
    public static String replace(String str, String regex) {
        if (str == null || regex == null) {
            return null;
        }
        try {
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(str).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same as isRegex, except that a pattern error is printed.
     */
    public static boolean is_regex(String str, String regex) {
        boolean flag = false;
        if (str == null || regex == null) {
            return flag;
        }
        try {
            flag = str.matches(regex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * number is 1-based, so 1 picks the first capture group of the first match. The result is null
     * when nothing matches, when number is below 1 or above the group count, or when that group
     * took no part in the match.
     */
    public static String numberOfSingleGroups(String original, String regex, int number) {
        String result = null;
        if (regex == null || original == null) {
            return null;
        }
        String[] arry = singleGroups(original, regex);
        if (arry == null) {
            return result;
        }
        if (number < 1) {
            return result;
        }
        if (number > arry.length) {
            return result;
        }
        result = arry[number - 1];
        return result;
    }

    /**
     * The array length equals the pattern's group count, so a pattern without groups gives an
     * empty array on a match; no match gives null.
     */
    public static String[] singleGroups(String original, String regex) {
        String[] arry = null;
        if (original == null || regex == null) {
            return arry;
        }
        try {
            Pattern pt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = pt.matcher(original);
            if (m.find()) {
                arry = new String[m.groupCount()];
                for (int i = 1; i <= m.groupCount(); i++) {
                    // A group that took no part in the match leaves its slot null.
                    arry[i - 1] = m.group(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arry;
    }

    /**
     * Collects group number from every match in which it took part, in order, where 0 means the
     * whole match. An invalid
     * group number throws before the array exists, so null is returned.
     */
    public static String[] regexAllNumberGroup(String original, String regex, int number) {
        String[] array = null;
        if (original == null || regex == null) {
            return array;
        }
        try {
            ArrayDeque<String> Q = new ArrayDeque<String>();
            Pattern pt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = pt.matcher(original);
            while (m.find()) {
                if (m.group(number) != null) {
                    Q.add(new String(m.group(number)));
                }
            }

            int n = 0;
            array = new String[Q.size()];
            while (!Q.isEmpty()) {
                // The deque keeps the matches in order, and polling drains them front to back into
                // the array.
                array[n++] = Q.poll().toString();
            }
            Q.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
