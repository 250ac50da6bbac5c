package utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（城市列表 A-Z 索引用）。按 GB2312 一级汉字的拼音排序区间取首字母；
 * 二级汉字和多音字中城市名常用的几个单独列出，其余查不到的字记为 "#"。
 */
public class CharacterParser {

    // 一级汉字各声母的起始区位码，最后一个为结束位置
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    // 例外：字 + 首字母
    private static final String SPECIAL = "重c亳b儋d泗s泸l漯l濮p珲h衢q";

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 返回每个字的拼音首字母（小写），如 "广州" → "gz"；不会返回空串 */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs != null) {
            for (int i = 0; i < chs.length(); i++) {
                char c = chs.charAt(i);
                if (c < 0x80) {
                    if (Character.isLetterOrDigit(c)) {
                        sb.append(Character.toLowerCase(c));
                    }
                } else {
                    sb.append(getInitial(c));
                }
            }
        }
        return sb.length() == 0 ? "#" : sb.toString();
    }

    private char getInitial(char c) {
        int special = SPECIAL.indexOf(c);
        if (special >= 0 && special % 2 == 0) {
            return SPECIAL.charAt(special + 1);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= CODES[i] && code < CODES[i + 1]) {
                        return LETTERS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return '#';
    }
}
