package com.valsaza.valsaza.utils.view;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text of a time in milliseconds, e.g. "2017-05-03 14:08".
 */
public class Date_U {

    public String timet(long time) {
        return times(time);
    }

    public static String times(long time) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
