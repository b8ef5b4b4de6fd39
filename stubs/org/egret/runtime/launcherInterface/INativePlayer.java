/* Stand-in for the game engine's player interface (not the engine): only the nested interface the shell uses. */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    /** A native function that the game calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
