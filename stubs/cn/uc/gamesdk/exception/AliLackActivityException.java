/* Stand-in for the channel SDK's exception (not the SDK): a call was given no activity. */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
