/*
 * Callback for reporting whether a create time was obtained.
 */
package com.qk.plugin.qkfx;

interface CreateTimeNotifier {
    public void getCreateTimeSuccess(String createTime);
    public void getCreateTimeFailed();
}
