package com.zaltedex.smc.core;

/**
 * 计时日志：记录一个过程各步骤的耗时
 */
public final class Trace {
    
    private final String name;
    
    private final long start;
    
    private long last;
    
    private Trace(String name) {
        this.name = name;
        this.start = System.currentTimeMillis();
        this.last = start;
    }
    
    public static Trace start(String name) {
        return new Trace(name);
    }
    
    public void step(String step) {
        long now = System.currentTimeMillis();
        AppLogger.debug("Trace", name + " " + step + " +" + (now - last) + "ms");
        last = now;
    }
    
    public void finish() {
        AppLogger.debug("Trace", name + " finish " + (System.currentTimeMillis() - start) + "ms");
    }
}
