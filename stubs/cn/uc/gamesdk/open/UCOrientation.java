/* Stand-in for the channel SDK's screen orientation (not the SDK). */
package cn.uc.gamesdk.open;

public enum UCOrientation {
    PORTRAIT
}
