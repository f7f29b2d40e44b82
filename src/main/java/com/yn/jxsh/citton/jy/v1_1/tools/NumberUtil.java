/*
 * Formats a double to at most two decimals; 0.5 gives ".5".
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import java.text.DecimalFormat;

public class NumberUtil {

    public static String getNumWithTwoPst(double d) {
        DecimalFormat df = new DecimalFormat(".##");
        return df.format(d);
    }
}
