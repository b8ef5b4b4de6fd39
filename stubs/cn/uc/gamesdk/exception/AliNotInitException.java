/* Stand-in for the channel SDK's exception (not the SDK): a call came before init. */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
}
