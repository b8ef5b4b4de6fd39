/* Stand-in for the channel SDK's event receiver (not the SDK): its @Subscribe methods get the SDK's events. */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
