package com.evberia.academy.vowifi.base.utils;

import androidx.collection.ArrayMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public final class RegexUtils {

    /**
     * Says nothing useful on its own; the methods below compile their patterns on each call.
     */
    private static final ArrayMap<String, String> cache = new ArrayMap<>();

    /**
     * 验证是否为中文
     *
     * @param input 待验证文本
     * @return {@code true}: 匹配<br>{@code false}: 不匹配
     */
    public static boolean isChinese(String input) {
        // ^...+$ with find() requires every character to be in the basic CJK range, so an empty
        // string returns false.
        String regex = "^[\\u4e00-\\u9fa5]+$";
        // Compile the regular expression into a pattern object
        Pattern pattern = Pattern.compile(regex);
        // Check the input against the pattern
        Matcher m = pattern.matcher(input);
        return m.find();
    }


    /**
     * 验证字母
     *
     * @param input The text to be verified
     * @return {@code true}: Match<br>{@code false}: Mismatch
     */
    public static boolean isLetters(String input) {
        // Only ASCII letters are accepted, and at least one is required; accented and full-width
        // letters return false.
        String regex = "^[A-Za-z]+$";
        // Compile the regular expression into a pattern object
        Pattern pattern = Pattern.compile(regex);
        // Check the input against the pattern
        Matcher m = pattern.matcher(input);
        return m.find();
    }

    /**
     * 验证是否为整数
     *
     * @param input 待验证文本
     * @return {@code true}: 匹配<br>{@code false}: 不匹配
     */
    public static boolean isInteger(String input) {
        // An optional leading minus is allowed, but no plus. The digit count is unbounded, so a
        // match does not mean the value fits in an int or long.
        String regex = "^-?[0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(input);
        return m.find();
    }
}
