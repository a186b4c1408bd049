/*
 * Android Application subclass for this channel package, adding no behaviour of its own.
 */
package com.quicksdk.apiadapter.anjiukeji;

import android.app.Application;

public class ChannelApplication extends Application {
}
