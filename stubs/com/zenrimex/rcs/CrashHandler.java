// Stand-in for the SDK's crash handler, which sits on the native breakpad crash library; it records nothing.
package com.zenrimex.rcs;

class CrashHandler {

    static void init(String crashDir, int versionCode) {
    }
}
