package com.zaltedex.smc;

/**
 * 无网络提示框的字符串资源id（res/values/public.xml固定了这些id）
 */
final class StringIds {
	static final int networkDialogTitle = 0x7f050001;
	static final int networkDialogMessage = 0x7f050002;
	static final int positiveButton = 0x7f050003;
	static final int negativeButton = 0x7f050004;
}
