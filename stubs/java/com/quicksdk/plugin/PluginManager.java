/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Holds the plug-ins each IPluginInit registers and runs them when the game reaches their node. */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private final Map<PluginNode, List<IPlugin>> plugins = new EnumMap<PluginNode, List<IPlugin>>(PluginNode.class);

    public static PluginManager getInstance() {
        return instance;
    }

    public synchronized void registerPlugin(PluginNode node, IPlugin plugin) {
        if (!plugins.containsKey(node)) {
            plugins.put(node, new ArrayList<IPlugin>());
        }
        plugins.get(node).add(plugin);
    }

    public void callPlugins(PluginNode node, Object... params) {
        List<IPlugin> list;
        synchronized (this) {
            list = plugins.containsKey(node) ? new ArrayList<IPlugin>(plugins.get(node)) : new ArrayList<IPlugin>();
        }
        for (IPlugin plugin : list) {
            plugin.callPlugin(params);
        }
    }
}
