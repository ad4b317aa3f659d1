// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Constants interface. No constant of it is referenced in the tree, so it is empty.
 */
public interface MtcCommonConstants {
}
