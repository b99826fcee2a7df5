/*
 * Holds one shared InputFilter that removes emoji-range characters from text as it is typed or
 * pasted into a field.
 */
package com.valsaza.valsaza.utils.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the name input boxes.
 */
public class StringUtil {

    /**
     * 过滤输入的表情符号（补充平面的表情、杂项符号、变体选择符和零宽连接符）
     */
    public static InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted range start..end is matched. Returning null keeps the insertion as
            // it is; a returned string replaces it, so "a" followed by U+1F600 becomes "a".
            Matcher matcher = emoji.matcher(source.subSequence(start, end));
            if (matcher.find()) {
                return matcher.replaceAll("");
            }
            return null;
        }
    };
}
