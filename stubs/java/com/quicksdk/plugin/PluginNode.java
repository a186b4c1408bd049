/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.plugin;

/** The points of the game's calls at which registered plug-ins run. */
public enum PluginNode {
    SET_GAME_ROLE
}
