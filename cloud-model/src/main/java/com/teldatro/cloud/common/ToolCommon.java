/*
 * Collects stateless helpers for a device key, the uppercase pinyin initial of a name, the check
 * character of an 18-digit ID number and phone masking. The pinyin, ID and phone helpers answer
 * null, empty or short input with a fallback ("#", false or the input itself) instead of throwing.
 * The ID check depends on a weight table held in CloudWatchConstant.
 */
package com.teldatro.cloud.common;

import com.teldatro.cloud.constant.CloudWatchConstant;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import org.apache.commons.lang3.StringUtils;

/**
 * 通用工具: 设备键、拼音首字母、身份证校验、手机号脱敏
 */
public class ToolCommon {

    /**
     * 身份证校验码, 下标为加权和模 11
     */
    private static final char[] ID_CARD_CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 设备唯一键: mac + 设备id
     */
    public static String getDeviceKey(String mac, Integer deviceId) {
        // This is plain concatenation: mac AB and id 5 give AB_5, and a null part appears as the
        // word null.
        return mac + "_" + deviceId;
    }

    /**
     * 首字的拼音首字母(大写), 不是字母或汉字时返回 "#"
     */
    public static String getFirstPinyin(String name) {
        if (StringUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.charAt(0);
        // Only ASCII letters take this path. Digits and other characters fall through to the
        // pinyin lookup, which yields nothing for non-Chinese characters, so they return #.
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            // A character with several readings returns several entries, and only the first
            // reading's initial is used.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first, format);
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                return pinyin[0].substring(0, 1);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return "#";
        }
        return "#";
    }

    /**
     * 校验18位身份证号: 前17位数字, 末位为加权校验码
     */
    public static boolean isValidate18IdNo(String idNo) {
        if (idNo == null || idNo.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idNo.charAt(i);
            // Any non-digit among the first 17 characters rejects the number before the check
            // character is compared.
            if (c < '0' || c > '9') {
                return false;
            }
            // The weight for position i comes from CloudWatchConstant.ID_CARD_POWER, which must
            // hold at least 17 entries.
            sum += (c - '0') * CloudWatchConstant.ID_CARD_POWER[i];
        }
        // The remainder 0-10 indexes the check table. A weighted sum of 13 leaves 2, so the last
        // character must be X, and a lowercase x also passes through toUpperCase.
        return Character.toUpperCase(idNo.charAt(17)) == ID_CARD_CHECK_CODE[sum % 11];
    }

    /**
     * 手机号脱敏: 保留前3位和后4位, 中间以 * 代替
     */
    public static String phoneDesensitization(String phone) {
        // Strings shorter than 7 are returned unmasked. Exactly 7 characters are also returned
        // whole, since the repeat count is then 0.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // An 11-digit number keeps its first 3 and last 4 digits with 4 asterisks between them.
        return phone.substring(0, 3) + StringUtils.repeat('*', phone.length() - 7) + phone.substring(phone.length() - 4);
    }
}
