/*
 * Translates telephony values into the forms other code needs: a call member state into a numeric
 * code, a phone number type into a Chinese label or its enum name depending on the locale, and a
 * DTMF key string into its tone code. All three methods are static and keep no state.
 */
package com.evberia.academy.vowifi.android.utils;

import com.evberia.academy.vowifi.base.utils.LocaleUtils;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;
import com.zenrimex.rcs.JRCallConstants;

public class CallHelper {

    public static int getMemberStateCode(JRCallConstants.MemberState memberState) {
        // Any state not matched below, including null, keeps 0, the same code as CONNECTING.
        int code = 0;
        if (memberState == JRCallConstants.MemberState.ALERTING) {
            code = 3;
        } else if (memberState == JRCallConstants.MemberState.CONNECTED) {
            code = 4;
        } else if (memberState == JRCallConstants.MemberState.CONNECTING) {
            code = 0;
        } else if (memberState == JRCallConstants.MemberState.DIALINGIN) {
            code = 1;
        } else if (memberState == JRCallConstants.MemberState.DIALINGOUT) {
            code = 2;
        } else if (memberState == JRCallConstants.MemberState.LEAVED) {
            code = 7;
        } else if (memberState == JRCallConstants.MemberState.ENDING) {
            code = 6;
        } else if (memberState == JRCallConstants.MemberState.ONHOLD) {
            code = 5;
        }

        return code;
    }

    public static String getPhoneTypeLabel(PhoneNumber.Type type) {
        // The locale is read on every call, so labels follow locale changes without caching.
        boolean isChinese = LocaleUtils.isChinese();
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case MOBILE:
                return isChinese ? "手机" : type.name();
            case HOME:
                return isChinese ? "家庭" : type.name();
            case WORK:
                return isChinese ? "工作" : type.name();
            case FAX_WORK:
                return isChinese ? "工作传真" : type.name();
            case FAX_HOME:
                return isChinese ? "家庭传真" : type.name();
            case OTHER:
                return isChinese ? "其他" : type.name();
            case COMPANY_MAIN:
                return isChinese ? "公司" : type.name();
            case ASSISTANT:
                return isChinese ? "助理" : type.name();
            case CAR:
                return isChinese ? "汽车" : type.name();
            case TELEX:
                return isChinese ? "传真" : type.name();
            // These types have no Chinese label and return the enum name in every locale.
            case ISDN:
            case MAIN:
            case PAGER:
            case RADIO:
            case TTY_TDD:
            case WORK_PAGER:
            case CALLBACK:
                return type.name();
            case MMS:
                return isChinese ? "彩信" : type.name();
            case CUSTOM:
                return isChinese ? "自定义" : type.name();
            case OTHER_FAX:
                return isChinese ? "其他传真" : type.name();
            case UNKNOWN:
                return isChinese ? "未知来源" : type.name();
            case WORK_MOBILE:
                return isChinese ? "工作移动电话" : type.name();
            // Types not listed fall back to the OTHER label in Chinese, or otherwise to the enum
            // name.
            default:
                return isChinese ? "其他" : type.name();
        }
    }


    /**
     * Maps "0"–"9" to 0x00–0x09, "*" to 0x0A, "#" to 0x0B and "A"–"D" to 0x0C–0x0F; the match is
     * case sensitive, so "a" is unmatched.
     */
    public static int getDtmfCode(String dtmfKey) {
        // Unknown keys keep 0, the same code as "0"; a null key makes the string switch throw
        // NullPointerException.
        int keyCode = 0;
        switch (dtmfKey) {
            case "0":
                keyCode = 0x00;
                break;
            case "1":
                keyCode = 0x01;
                break;
            case "2":
                keyCode = 0x02;
                break;
            case "3":
                keyCode = 0x03;
                break;
            case "4":
                keyCode = 0x04;
                break;
            case "5":
                keyCode = 0x05;
                break;
            case "6":
                keyCode = 0x06;
                break;
            case "7":
                keyCode = 0x07;
                break;
            case "8":
                keyCode = 0x08;
                break;
            case "9":
                keyCode = 0x09;
                break;
            case "*":
                keyCode = 0x0A;
                break;
            case "#":
                keyCode = 0x0B;
                break;
            case "A":
                keyCode = 0x0C;
                break;
            case "B":
                keyCode = 0x0D;
                break;
            case "C":
                keyCode = 0x0E;
                break;
            case "D":
                keyCode = 0x0F;
                break;
        }
        return keyCode;
    }
}
