// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * SIP URIs. A number becomes "sip:number@realm" with the open account's SIP realm ("sip:number"
 * while none is set); text that already has a scheme is kept. The user part is what lies between
 * the scheme and the first '@' or ';', so a plain number is its own user part.
 */
public class MtcUri {
    public static String Mtc_UriFormatX(String number, boolean flag) {
        if (number == null || number.contains(":")) {
            return number;
        }
        String realm = MtcCliDb.Mtc_CliDbGetSipRegRealm();
        return "sip:" + number + (realm.isEmpty() ? "" : "@" + realm);
    }

    public static String Mtc_UriGetUserPart(String uri) {
        if (uri == null) {
            return null;
        }
        String user = uri.substring(uri.indexOf(':') + 1);
        for (char end : new char[] {'@', ';'}) {
            if (user.indexOf(end) >= 0) {
                user = user.substring(0, user.indexOf(end));
            }
        }
        return user;
    }
}
