/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.ex;

/** Where in the channel adapter an error was caught. */
public enum ExNode {
    INIT, PAY, EXIT
}
