/*
 * Turns text into pinyin with pinyin4j one char at a time, through a single shared instance. The
 * private constructor sets the output format once, to lower case with no tones, and every call
 * then uses it. Characters that give no reading are copied through unchanged.
 */
package com.dalranor.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Chinese text to its pinyin, in lower case without tones; other characters stay. */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();
    /**
     * Set only in the constructor and never changed afterwards, so all calls share the same
     * settings.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * chs must not be null, since toCharArray is called on it.
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid one
            }
            // A null or empty array keeps the char itself, e.g. for "1". Otherwise only the first
            // reading is used, so 中国 gives "zhongguo".
            sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
        }
        return sb.toString();
    }
}
