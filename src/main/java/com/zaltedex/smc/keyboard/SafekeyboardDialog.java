/*
 * Builds a modal PIN-pad dialog entirely in code: a top panel with a tip, a close button and a row
 * of boxes, and a bottom grid of twelve keys whose digits can be shuffled from
 * NativeJni.getRandomKey(). The constructor reads the screen orientation and fills the digit grid,
 * then onCreate either installs a caller-supplied view or builds the layout with initView and
 * sizes the window. Each tapped digit goes into a '\0'-filled char array, the dots follow its
 * length, and the confirm key is enabled only while every box is filled. On confirm the PIN is
 * DESede-encrypted under a new random 24-character key, that key is passed through
 * NativeJni.encrypt, both arrays are zeroed, and the results go to the OnPasswordCallback.
 */
package com.zaltedex.smc.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltedex.smc.jni.NativeJni;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One listener serves every key and the close button: onClick tells them apart by identity for the
 * close button and by button text for the delete and confirm keys.
 */
public class SafekeyboardDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * Exactly one method fires per outcome: onPasswordEncryptFinish after confirm, and onCancel
     * after the close button or any cancel() of the dialog.
     */
    public interface OnPasswordCallback {

        /**
         * key is the random DESede key after NativeJni.encrypt, encryptPwd is the uppercase hex
         * ciphertext (null if encryption threw), and pwdLength is the count of filled slots,
         * measured before the char array is cleared.
         */
        void onPasswordEncryptFinish(String key, String encryptPwd, int pwdLength);

        void onCancel();

    }

    private Context mContext;
    private Window mWindow;

    /* 正常状态 */
    private static final int BTN_NORMAL = 1;

    /* 不可用状态 */
    private static final int BTN_DISABLE = 5;

    /* 按下状态 */
    private static final int BTN_PRESS = 3;

    /**
     * Corner radius in pixels used by every generated background.
     */
    private static final float RAD = 10;

    private static final float RADIUS = (float) (Math.sqrt(2) * 60);

    /**
     * GradientDrawable takes eight values, an x/y pair for each corner in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    private static final float[] RADII_ROUND = { RAD, RAD, RAD, RAD, RAD, RAD, RAD, RAD };

    /**
     * Only the two top corners are rounded, so the top panel sits flush on the bottom panel.
     */
    private static final float[] RADII_ROUND_TOP = { RAD, RAD, RAD, RAD, 0, 0, 0, 0 };

    /**
     * Mirror of the top array: only the bottom corners are rounded, which closes the outline of
     * the stacked panels.
     */
    private static final float[] RADII_ROUND_BOTTOM = { 0, 0, 0, 0, RAD, RAD, RAD, RAD };

    /**
     * Row 0 is the outer border gradient shared by all states; createButtonBG uses rows n and n+1
     * for the middle and inner layers, so the normal state (1) draws rows 1 and 2, pressed (3)
     * rows 3 and 4, and disabled (5) rows 5 and 6.
     */
    private static final int[][] grayColor = {{0xFF747384, 0xFF5A596C}, {0xFFFFFFFF, 0xFFC9C8CF},
            {0xFFECECEE, 0xFFE7E7EA, 0xFFDFDFE3, 0xFFD9D9DD, 0xFFD5D5DA},
            {0xFF9F9EAA, 0xFF828192}, {0xFF757485, 0xFF787787, 0xFF7B7A8A, 0xFF8C8B9A, 0xFF9695A3},
            {0xFFECECEE, 0xFFEDEDEF}, {0xFFD4D4D9, 0xFFD8D8DD, 0xFFE0E0E3, 0xFFE7E7EA, 0xFFECECEE}};

    /**
     * Only five rows (0 to 4), enough for the normal and pressed states; the disabled blue state
     * is therefore drawn from grayColor.
     */
    private static final int[][] blueColor = {{0xFF338CCA, 0xFF0463A6}, {0xFFB0E2FB, 0xFF0581C1},
            {0xFF54BEF4, 0xFF45B4ED, 0xFF2DA5E3, 0xFF1294D8, 0xFF038BD1},
            {0xFF86C7E9, 0xFF1B8FCB}, {0xFF028AD1, 0xFF1093D7, 0xFF2AA4E2, 0xFF46B5EE, 0xFF56BFF5}};

    /**
     * Digit labels in screen order: four rows of three in portrait, two rows of five in landscape;
     * initView reads one entry per digit key.
     */
    private int[][] mNumbers;

    private Button mBtnClose;

    /**
     * Filled in creation order, row by row; index 11 is the confirm key in both layouts, which
     * setPwdPoint relies on when enabling it.
     */
    private Button[] mBtnPwdKey;

    /**
     * One dot per PIN position, so its length fixes the PIN length and the size of passwordChar.
     */
    private ImageView[] mIvPwdPoint;

    private String tips;

    // 一键清除已输入的密码
    private boolean mChangePwd = false;

    // 是否第一次进入键盘
    private boolean mIsFirst = true;

    private View mContentView;

    private OnPasswordCallback mCallback;

    /**
     * Running index into mBtnPwdKey, also used as each key's view id; initView advances it from 0
     * to 11.
     */
    private int mButtonId = 0;

    /**
     * Digits are stored from index 0 onward and unused slots hold '\0', so the first '\0' marks
     * the end of the entered PIN.
     */
    private char[] passwordChar;

    // 横竖屏标识, true竖屏, false横屏
    private boolean mIsPortrait = true;

    // 锁icon
    private int mLockResId = -1;

    // 顶部背景
    private int mTopBgResId = -1;

    // 底部背景
    private int mBottomBgResId = -1;

    // 密码框
    private int mPwdResId = -1;

    // 星号
    private int mPwdInputResId = -1;

    // 数字键背景选择器
    private int mNumberKeySelectorResId = -1;

    // 删除键背景选择器
    private int mDelKeySelectorResId = -1;

    // 确定键背景选择器
    private int mOkKeySelectorResId = -1;

    // 关闭按钮背景选择器
    private int mCloseSelectorResId = -1;

    // 数字键字体颜色选择器
    private int mNumberKeyColorSelectorResId = -1;

    // 删除键字体颜色选择器
    private int mDelKeyColorSelectorResId = -1;

    // 确定键字体颜色选择器
    private int mOkKeyColorSelectorResId = -1;

    private static final String LIB = "safekeyboard.lib";
    private static final String SO = "safekeyboard.so";

    /**
     * When true, digit keys use the gray pressed/disabled selectors; when false, they keep one
     * flat normal background and a fixed gray text colour.
     */
    private boolean enableBtnState;

    /**
     *
     * @param context
     *            上下文
     * @param size
     *            密码长度
     */
    public SafekeyboardDialog(Context context, int size, String tips,boolean enableBtnState,boolean isMessKey ,boolean isChanged) {
        // Dialog's constructor must run before getWindow() below can return the window.
        super(context);
        this.mContext = context;
        mWindow = getWindow();
        // size sets both the dot count and the char buffer, so a size of 0 leaves the confirm
        // key's enablement check in setPwdPoint without a last dot to read.
        mIvPwdPoint = new ImageView[size];
        this.tips = tips;
        passwordChar = new char[mIvPwdPoint.length];
        // Twelve keys cover both layouts: 4x3 in portrait and 2x6 in landscape.
        mBtnPwdKey = new Button[12];
        mChangePwd = isChanged;
        //数字键是否使用按下状态样式
        this.enableBtnState = enableBtnState;

        //加载so库
        NativeJni.load(context);

        // Any orientation other than landscape or portrait leaves mIsPortrait at its default of
        // true.
        int ori = mContext.getResources().getConfiguration().orientation;     //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            mIsPortrait = false;
        }else if(ori == Configuration.ORIENTATION_PORTRAIT)
        {
            mIsPortrait = true;
        }

        // Must follow the orientation check because the grid shape depends on mIsPortrait.
        initRandomNumber(isMessKey);

    }

    /**
     * Builds the default grid for the current orientation and, when shuffling, overwrites it from
     * the native random key array, which must hold at least ten entries.
     */
    private void initRandomNumber(boolean isMessKey) {

        // Fetched even when isMessKey is false, in which case the array is not used.
        int[] randomNumber =NativeJni.getRandomKey();

        if (this.mIsPortrait) {
            this.mNumbers = new int[][]{
                    {1, 2, 3},
                    {4, 5, 6},
                    {7, 8, 9},
                    {0, 0, 0}
            };
        }else {
            this.mNumbers = new int[][]{
                    {1,2,3,4,5},
                    {6,7,8,9,0}
            };
        }

        // 打乱按键数字, 超出10个的位置重复使用最后一个随机数
        if (isMessKey) {
            // index walks the random array but stops at 9, so any grid cell after the tenth reuses
            // entry 9.
            int index = 0;
            for (int i=0; i<(mIsPortrait? 4:2); i++){
                for (int j=0; j<(mIsPortrait? 3:5); j++) {
                    this.mNumbers[i][j] = randomNumber[index];
                    // Portrait example: cells 0 to 9 take entries 0 to 9, then cells 10 and 11
                    // both take entry 9; cell 9 is the delete key and cell 11 the confirm key, so
                    // the bottom middle digit shows entry 9.
                    index = index<9? index+1 : index;
                }
            }
        }
    }
    /**
     * Builds the whole layout by code: a vertical root holding a top panel (tip, lock, close
     * button, dots) and a bottom panel of key rows; each element uses a custom resource when its
     * id is not -1, otherwise a generated drawable.
     */
    private void initView()
    {
        LinearLayout lly = new LinearLayout(mContext);
        LinearLayout.LayoutParams llyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lly.setOrientation(LinearLayout.VERTICAL);
        lly.setLayoutParams(llyParams);

        LinearLayout llt = new LinearLayout(mContext);
        LinearLayout.LayoutParams lltParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if(mTopBgResId!=-1)
            llt.setBackgroundResource(mTopBgResId);
        else
            llt.setBackgroundDrawable(createDialogBGTop());
        llt.setOrientation(LinearLayout.VERTICAL);
        lly.addView(llt, lltParams);

        RelativeLayout rly = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rlyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rlyParams.gravity = Gravity.CENTER_HORIZONTAL;
        llt.addView(rly, rlyParams);

        LinearLayout tipsLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams tipsLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred only in portrait; in landscape the tip stays at the left so the dots can follow
        // it on the same line.
        if(mIsPortrait)
            tipsLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rly.addView(tipsLayout,tipsLayoutParam);

        ImageView lock = new ImageView(mContext);
        // Without a custom lock resource the ImageView stays empty and is disabled.
        if(mLockResId!=-1)
            lock.setImageResource(mLockResId);
        else
            lock.setEnabled(false);
        LinearLayout.LayoutParams lockParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lockParam.gravity = Gravity.CENTER_VERTICAL;
        lockParam.topMargin = mIsPortrait? dip2px(5) : dip2px(5);
        tipsLayout.addView(lock, lockParam);

        TextView textview = new TextView(mContext);
        textview.setText(tips);
        textview.setTextColor(Color.parseColor("#747384"));
        textview.setTextSize(18);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER_VERTICAL;
        textParam.leftMargin = dip2px(10);
        textParam.gravity = Gravity.CENTER_VERTICAL;
        textParam.topMargin = mIsPortrait? dip2px(5) : dip2px(5);
        tipsLayout.addView(textview, textParam);

        mBtnClose = new Button(mContext);
        // The generated close icon casts the context to Activity, so a non-Activity context needs
        // setCloseSelectorBg to be called first.
        if(mCloseSelectorResId!=-1)
            mBtnClose.setBackgroundResource(mCloseSelectorResId);
        else
            mBtnClose.setBackgroundDrawable(createCloseIcon((Activity)mContext));
        mBtnClose.setOnClickListener(this);
        RelativeLayout.LayoutParams btnCloseParam = new RelativeLayout.LayoutParams(dip2px(30), dip2px(30));
        btnCloseParam.rightMargin = dip2px(5);
        btnCloseParam.topMargin = dip2px(5);
        btnCloseParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnCloseParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rly.addView(mBtnClose, btnCloseParam);

        LinearLayout ply = new LinearLayout(mContext);
        ply.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams plyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plyParams.topMargin = dip2px(15);
        plyParams.bottomMargin = dip2px(15);
        // Portrait places the dot row below the tip, centred; landscape appends it to the tip row.
        if(mIsPortrait)
        {
            plyParams.gravity = Gravity.CENTER_HORIZONTAL;		//竖屏, 居中显示
            llt.addView(ply, plyParams);
        }else
        {
            plyParams.gravity = Gravity.CENTER_VERTICAL;			//横屏, 居左居中显示
            tipsLayout.addView(ply, plyParams);
        }

        // Each position gets a 30dp box with a 15dp dot centred inside it.
        for(int i=0; i<mIvPwdPoint.length; i++)
        {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            if(mPwdResId!=-1)
                relativeLayout.setBackgroundResource(mPwdResId);
            else
                relativeLayout.setBackgroundDrawable(createInputBoxBG());
            LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(dip2px(30), dip2px(30));
            pwdParams.leftMargin = dip2px(5);
            pwdParams.rightMargin = dip2px(5);
            ply.addView(relativeLayout, pwdParams);

            mIvPwdPoint[i] = new ImageView(mContext);
            if(mPwdInputResId!=-1)
                mIvPwdPoint[i].setImageResource(mPwdInputResId);
            else
                mIvPwdPoint[i].setImageDrawable(createBlackPoint());
            // In change-password mode all dots start visible to suggest an existing PIN; the first
            // delete hides them.
            mIvPwdPoint[i].setVisibility(mChangePwd ? View.VISIBLE : View.INVISIBLE);
            RelativeLayout.LayoutParams pwdInputParams = new RelativeLayout.LayoutParams(dip2px(15), dip2px(15));
            pwdInputParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeLayout.addView(mIvPwdPoint[i],pwdInputParams);
        }

        LinearLayout btnLly = new LinearLayout(mContext);
        LinearLayout.LayoutParams cLlyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if(mBottomBgResId!=-1)
            btnLly.setBackgroundResource(mBottomBgResId);
        else
            btnLly.setBackgroundDrawable(createDialogBGBottom());
        btnLly.setOrientation(LinearLayout.VERTICAL);
        lly.addView(btnLly, cLlyParams);

        // Portrait gives four rows, landscape two; the first row gets extra top padding and the
        // last extra bottom padding so the grid is evenly framed.
        for(int i=0; i<(mIsPortrait? 4:2); i++)
        {
            LinearLayout linearLayout = new LinearLayout(mContext);
            if (i==0) {
                linearLayout.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(2));
            }else if (mIsPortrait ? i==3 : i==1) {
                linearLayout.setPadding(dip2px(5), dip2px(2), dip2px(5), dip2px(5));
            }else {
                linearLayout.setPadding(dip2px(5), dip2px(2), dip2px(5), dip2px(2));
            }

            LinearLayout.LayoutParams pwdKeyLyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            pwdKeyLyParams.weight = 1;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Landscape rows have six cells: five digits plus a delete or confirm key in the last
            // column, so mNumbers[i][5] is never read.
            for(int j=0; j<(mIsPortrait? 3:6); j++)
            {
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                relativeLayout.setPadding(dip2px(5), 0, dip2px(5), 0);
                LinearLayout.LayoutParams textpwdKeyLyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                textpwdKeyLyParams.weight = 1;
                linearLayout.addView(relativeLayout,textpwdKeyLyParams);

                mBtnPwdKey[mButtonId] = new Button(mContext);
                mBtnPwdKey[mButtonId].setId(mButtonId);
                mBtnPwdKey[mButtonId].setOnClickListener(this);
                RelativeLayout.LayoutParams btnKeyParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

                // Delete sits at the bottom-left in portrait and at the end of the first row in
                // landscape.
                if (mIsPortrait? (i==3&&j==0) : (i==0&&j==5)) {
                    mBtnPwdKey[mButtonId].setText("删除");
                    mBtnPwdKey[mButtonId].setTextSize(20);
                    if(mDelKeyColorSelectorResId!=-1)
                        mBtnPwdKey[mButtonId].setTextColor(mContext.getResources().getColorStateList(mDelKeyColorSelectorResId));
                    else
                        mBtnPwdKey[mButtonId].setTextColor(createGrayButtonTextSelector());
                    if(mDelKeySelectorResId!=-1)
                        mBtnPwdKey[mButtonId].setBackgroundResource(mDelKeySelectorResId);
                    else
                        mBtnPwdKey[mButtonId].setBackgroundDrawable(createGrayButtonSelector());
                }
                else if (mIsPortrait? (i==3&&j==2) : (i==1&&j==5)) {
                    // onClick recognises this key by the exact text, so changing the label must
                    // also change that comparison.
                    mBtnPwdKey[mButtonId].setText("确认");
                    mBtnPwdKey[mButtonId].setTextSize(20);
                    if(mOkKeyColorSelectorResId!=-1)
                        mBtnPwdKey[mButtonId].setTextColor(mContext.getResources().getColorStateList(mOkKeyColorSelectorResId));
                    else
                        mBtnPwdKey[mButtonId].setTextColor(Color.WHITE);
                    // Starts disabled; setPwdPoint enables it once the last box is filled.
                    mBtnPwdKey[mButtonId].setEnabled(false);
                    if(mOkKeySelectorResId!=-1)
                        mBtnPwdKey[mButtonId].setBackgroundResource(mOkKeySelectorResId);
                    else
                        mBtnPwdKey[mButtonId].setBackgroundDrawable(createBlueButtonSelector());
                }
                else {
                    // Digit text is read back by onClick, whose first character becomes the stored
                    // PIN character.
                    mBtnPwdKey[mButtonId].setText(String.valueOf(mNumbers[i][j]));
                    mBtnPwdKey[mButtonId].setTextSize(20);
                    // A custom colour selector wins, then the gray state selector when
                    // enableBtnState is set, else a fixed gray.
                    if(mNumberKeyColorSelectorResId!=-1)
                        mBtnPwdKey[mButtonId].setTextColor(mContext.getResources().getColorStateList(mNumberKeyColorSelectorResId));
                    else if(enableBtnState)
                        mBtnPwdKey[mButtonId].setTextColor(createGrayButtonTextSelector());
                    else
                        mBtnPwdKey[mButtonId].setTextColor(Color.parseColor("#747384"));
                    if(mNumberKeySelectorResId!=-1)
                        mBtnPwdKey[mButtonId].setBackgroundResource(mNumberKeySelectorResId);
                    else if(enableBtnState)
                        mBtnPwdKey[mButtonId].setBackgroundDrawable(createGrayButtonSelector());
                    else
                        mBtnPwdKey[mButtonId].setBackgroundDrawable(createButtonBG(grayColor, BTN_NORMAL));
                }

                btnKeyParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                relativeLayout.addView(mBtnPwdKey[mButtonId], btnKeyParam);

                mButtonId ++;
            }
            btnLly.addView(linearLayout,pwdKeyLyParams);
        }

        // Replaces any content view with the generated tree.
        setContentView(lly);
    }


    /**
     * Rounds to the nearest pixel: density 2.0 and 30dp gives 60.5, truncated to 60.
     */
    public int dip2px(float dpValue)
    {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 61px at density 2.0 gives 30.5 + 0.5 = 31.
     */
    public int px2dip(float pxValue)
    {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale: 36px at 1.5 gives 24.
     */
    public int px2sp(float pxValue)
    {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 20sp at scaledDensity 1.5 gives 30.5, truncated to 30.
     */
    public int sp2px(float spValue)
    {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 修改dialog属性
     */
    private void setDialogFeature()
    {
        // Android requires requestFeature before content is added, which is why onCreate calls
        // this before setContentView.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 修改对话框显示尺寸
     * @param x	对话框宽度比例
     * @param y 对话框高度比例
     */
    private void setDialogScale(double x, double y)
    {
        // Sizes the window as a fraction of the display.
        Display d = mWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mWindow.getAttributes();
        // A 1080x1920 portrait display with 0.85 and 0.55 gives a 918x1056 window.
        p.height = (int)(d.getHeight() * y);
        p.width = (int)(d.getWidth() * x);
        mWindow.setAttributes(p);
    }

    /**
     * 自定义键盘背景
     * @param top 顶部(提示及密码框)背景
     * @param bottom 键盘背景
     */
    public void setBg(int top, int bottom)
    {
        // Setters only store ids; initView reads them during onCreate on first show, so later
        // calls leave the built layout unchanged.
        this.mTopBgResId = top;
        this.mBottomBgResId = bottom;
    }

    /**
     * 自定义关闭按钮状态
     * @param close	关闭按钮背景选择器
     */
    public void setCloseSelectorBg(int close)
    {
        this.mCloseSelectorResId = close;
    }

    /**
     * 自定义输入框背景
     * @param pwdBox 输入框背景
     * @param pwdInput 输入内容
     */
    public void setPwdBg(int pwdBox, int pwdInput)
    {
        // pwdInput replaces the generated dot image in every box.
        this.mPwdResId = pwdBox;
        this.mPwdInputResId = pwdInput;
    }

    /**
     * 自定义数字按键背景状态
     * @param numberKey 数字按键状态
     * @param delKey 删除键状态
     * @param okKey 确定键状态
     */
    public void setKeySelector(int numberKey, int delKey, int okKey)
    {
        // Passing -1 for any key keeps its generated selector.
        mNumberKeySelectorResId = numberKey;
        mDelKeySelectorResId = delKey;
        mOkKeySelectorResId = okKey;
    }

    /**
     * 自定义数字按键字体颜色状态
     * @param numberKey 数字按键字体颜色状态
     * @param delKey	删除键
     * @param okKey	确定键
     */
    public void setKeyColorSelector(int numberKey, int delKey, int okKey)
    {
        // Ids are resolved with getColorStateList, so they must name colour state lists.
        mNumberKeyColorSelectorResId = numberKey;
        mDelKeyColorSelectorResId = delKey;
        mOkKeyColorSelectorResId = okKey;
    }

    /**
     * 自定义锁icon
     * @param lock 　锁icon
     */
    public void setLock(int lock)
    {
        // -1 leaves the lock view empty and disabled.
        mLockResId = lock;
    }

    /**
     * 密码回调
     * @param callback
     */
    public void setPasswordCallback(OnPasswordCallback callback)
    {
        // cancel(), the close button and the confirm key call the callback without a null check,
        // so it must be set before the dialog is used.
        this.mCallback = callback;
    }

    /**
     * 自定义键盘
     * @param view
     */
    public void setCustomView(View view)
    {
        // When set, onCreate skips initView, so no keys, dots or close button are created.
        this.mContentView = view;
    }

	/**
	 * Encrypts str with Triple-DES in CBC mode with PKCS5 padding and returns uppercase hex; any
	 * exception is swallowed and null is returned.
	 */
	private static String encryptDESede(String str, String key)
    {
        String value = null;
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // The 24 ASCII characters from getRandomCharArray encode to 24 bytes, the three-key
            // DESede key length.
            SecretKeySpec desKey = new SecretKeySpec(key.getBytes("utf-8"), "DESede");
            // A fixed 8-byte IV, matching the DES block size.
            byte []ivByte = new byte[] { 50, 51, 52, 53, 54, 55, 56, 57 };
            IvParameterSpec ivskey = new IvParameterSpec(ivByte);
            cipher.init(Cipher.ENCRYPT_MODE,desKey,ivskey);
            // Padding rounds up to whole 8-byte blocks: a 6-digit PIN gives 8 bytes, i.e. 16 hex
            // characters.
            byte []oByte = cipher.doFinal(str.getBytes("utf-8"));
            value = bytesToHexString(oByte);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Returns null for a null or empty array, otherwise two uppercase hex characters per byte.
     */
    private static String bytesToHexString(byte[] src){
        StringBuffer stringBuffer = new StringBuffer();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xff;
            String hv = Integer.toHexString(v);
            // Masking with 0xff first keeps negatives positive: byte -1 becomes "FF", and 10
            // becomes "a", padded to "0A".
            if (hv.length() < 2) {
                hv = '0' + hv;
            }
            stringBuffer.append(hv.toUpperCase());
        }
        return stringBuffer.toString();
    }

    // 构造与字符数组共享内容的字符串, 以便使用后清除
	private String modifyableString(char[] value) {

        try {
            // The hidden (offset, count, char[]) constructor shares the array, so clearing it
            // later clears the string too; the fallback copy is not affected by that clearing.
            Constructor<String> StringConstructor = String.class
                    .getDeclaredConstructor(int.class, int.class,char[].class);
            StringConstructor.setAccessible(true);
            return StringConstructor.newInstance(0, value.length, value);
        } catch (Exception e) {
            // 新系统不再开放该构造方法（隐藏API），只能复制
            return new String(value);
        }

    }

    /**
     * Writes c into the first '\0' slot; a full array is left unchanged.
     */
    private void appendChar(char[] value,char c)
    {
        for(int i=0; i<value.length; i++)
        {
            if(value[i]=='\0')
            {
                value[i] = c;
                break;
            }
        }
    }

    /**
     * Clears the last non-'\0' slot, so ['1','2','\0'] becomes ['1','\0','\0']; an empty array is
     * unchanged.
     */
    private void deleteChar(char[] value)
    {
        for(int i=value.length-1; i>=0; i--)
        {
            if(value[i]!='\0')
            {
                value[i] = '\0';
                break;
            }
        }
    }

    /**
     * Returns the index of the first '\0', or the full length when none: ['1','2','\0','\0'] gives
     * 2.
     */
    private int getCharLength(char[] value)
    {
        int index = value.length;
        for(int i=0; i<value.length; i++)
        {
            if(value[i]=='\0')
            {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Returns length characters drawn uniformly from the 62 letters and digits, or an empty array
     * for zero or negative length.
     */
    private static char[] getRandomCharArray(int length)
    {
        if (length <= 0) {
            return new char[0];
        }
        String dis = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        char[] ret = new char[length];
        // SecureRandom provides the randomness for each key character.
        Random rd = new SecureRandom();
        for (int i = 0; i < length; i++)
        {
            int k = rd.nextInt(dis.length());
            ret[i] = dis.charAt(k);
        }
        return ret;
    }

    //构造渐变色GradientDrawable对象
    private static LayerDrawable createButtonBG(int[][] src, int n) {
            // Three stacked rounded rectangles: border row 0, middle row n, inner row n+1, all
            // top-to-bottom gradients.
            GradientDrawable[] gds = new GradientDrawable[3];
            gds[0] = new GradientDrawable(Orientation.TOP_BOTTOM, src[0]);
            gds[0].setShape(GradientDrawable.RECTANGLE);
            gds[0].setGradientRadius(RADIUS);
            gds[0].setCornerRadii(RADII_ROUND);
            gds[1] = new GradientDrawable(Orientation.TOP_BOTTOM, src[n]);
            gds[1].setShape(GradientDrawable.RECTANGLE);
            gds[1].setGradientRadius(RADIUS);
            gds[1].setCornerRadii(RADII_ROUND);
            gds[2] = new GradientDrawable(Orientation.TOP_BOTTOM, src[n+1]);
            gds[2].setShape(GradientDrawable.RECTANGLE);
            gds[2].setGradientRadius(RADIUS);
            gds[2].setCornerRadii(RADII_ROUND);
            LayerDrawable layerDrawable = new LayerDrawable(gds);
            // Insets in pixels show a 1px border ring, then an inner face inset 2px at the sides,
            // 4px at the top and 3px at the bottom.
            layerDrawable.setLayerInset(1, 1, 1, 1, 1);
            layerDrawable.setLayerInset(2, 2, 4, 2, 3);
            return layerDrawable;
    }

    /*按钮的不同状态*/
    private static StateListDrawable createGrayButtonSelector(){
            // StateListDrawable picks the first matching entry, so pressed must come before
            // enabled or an enabled pressed key would show its normal look.
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed},createButtonBG(grayColor, BTN_PRESS));
            selector.addState(new int[]{android.R.attr.state_enabled},createButtonBG(grayColor, BTN_NORMAL));
            selector.addState(new int[]{-android.R.attr.state_enabled},createButtonBG(grayColor, BTN_DISABLE));
            return selector;
    }

    /*按钮的不同状态*/
    private static StateListDrawable createBlueButtonSelector(){
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed},createButtonBG(blueColor, BTN_PRESS));
            selector.addState(new int[]{android.R.attr.state_enabled},createButtonBG(blueColor, BTN_NORMAL));
            // blueColor has no rows 5 and 6, so the disabled confirm key is drawn from grayColor.
            selector.addState(new int[]{-android.R.attr.state_enabled},createButtonBG(grayColor, BTN_DISABLE));
            return selector;
    }

    /*按钮的不同状态*/
    private static ColorStateList createGrayButtonTextSelector(){
            // Same first-match order as the drawable selectors: white while pressed, gray
            // otherwise.
            int[][] states = {{android.R.attr.state_pressed},
        {android.R.attr.state_enabled},
        {-android.R.attr.state_enabled}};
            int[] color = { Color.WHITE, 0xFF747384, 0xFF747384};

            ColorStateList colors = new ColorStateList(states, color);
            return colors;
    }

    /*密码框背景*/
    private LayerDrawable createInputBoxBG() {
            // Same three-layer scheme as createButtonBG with fixed colours and a pure white face
            // inset 3px at the sides, 6px at the top and 3px at the bottom.
            GradientDrawable[] gds = new GradientDrawable[3];
            gds[0] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xFFB3B3C3, 0xFFA2A2B2});
            gds[0].setShape(GradientDrawable.RECTANGLE);
            gds[0].setGradientRadius(RADIUS);
            gds[0].setCornerRadii(RADII_ROUND);
            gds[1] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xFFDEDEE2, 0xFFF5F5F6});
            gds[1].setShape(GradientDrawable.RECTANGLE);
            gds[1].setGradientRadius(RADIUS);
            gds[1].setCornerRadii(RADII_ROUND);
            gds[2] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0XFFFFFFFF, 0XFFFFFFFF});
            gds[2].setShape(GradientDrawable.RECTANGLE);
            gds[2].setGradientRadius(RADIUS);
            gds[2].setCornerRadii(RADII_ROUND);
            LayerDrawable layerDrawable = new LayerDrawable(gds);
            layerDrawable.setLayerInset(1, 1, 1, 1, 1);
            layerDrawable.setLayerInset(2, 3, 6, 3, 3);
            return layerDrawable;
    }

    /*密码小黑点*/
    @SuppressWarnings("static-access")
    private GradientDrawable createBlackPoint()
    {
            // Solid fill: both gradient stops are the same colour.
            GradientDrawable gds = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xFF444444, 0xFF444444});
            gds.setShape(gds.OVAL);
            return gds;
    }

    /*Dialog整体背景*/
    private LayerDrawable createDialogBGBottom() {
            // A 1px border ring around a flat face, rounded at the bottom only.
            GradientDrawable[] gds = new GradientDrawable[2];
            gds[0] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xFF747384, 0xFF5A596C});
            gds[0].setShape(GradientDrawable.RECTANGLE);
            gds[0].setGradientRadius(RADIUS);
            gds[0].setCornerRadii(RADII_ROUND_BOTTOM);
            gds[1] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xFF9F9EAB, 0xFF9F9EAB});
            gds[1].setShape(GradientDrawable.RECTANGLE);
            gds[1].setGradientRadius(RADIUS);
            gds[1].setCornerRadii(RADII_ROUND_BOTTOM);
            LayerDrawable layerDrawable = new LayerDrawable(gds);
            layerDrawable.setLayerInset(1, 1, 1, 1, 1);
            return layerDrawable;
    }

    /*Dialog整体背景*/
    private LayerDrawable createDialogBGTop() {
            GradientDrawable[] gds = new GradientDrawable[2];
            gds[0] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0XFFB3B3C3, 0XFFA2A2B2});
            gds[0].setShape(GradientDrawable.RECTANGLE);
            gds[0].setGradientRadius(RADIUS);
            gds[0].setCornerRadii(RADII_ROUND_TOP);
            gds[1] = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0XFFFAFAFA, 0XFFEDEDEF});
            gds[1].setShape(GradientDrawable.RECTANGLE);
            gds[1].setGradientRadius(RADIUS);
            gds[1].setCornerRadii(RADII_ROUND_TOP);
            LayerDrawable layerDrawable = new LayerDrawable(gds);
            // Zero bottom inset so the face reaches the seam with the bottom panel.
            layerDrawable.setLayerInset(1, 1, 1, 1, 0);
            return layerDrawable;
    }

    @SuppressWarnings("deprecation")
	private StateListDrawable createCloseIcon(Activity activity) {

            // Metrics come from the activity's display so the icons are scaled for its density.
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Setting inTargetDensity makes BitmapFactory scale the decoded PNG bytes to the
            // screen density.
            opts.inTargetDensity= metrics.densityDpi;
            BitmapDrawable icon_normal = new BitmapDrawable(BitmapFactory
                            .decodeByteArray(PngCloseNormal.PNG, 0,
                                            PngCloseNormal.PNG.length, opts));

            BitmapDrawable icon_press = new BitmapDrawable(BitmapFactory
                            .decodeByteArray(PngClosePress.PNG, 0,
                                            PngClosePress.PNG.length, opts));
            // icon 状态选择器
            StateListDrawable selector = new StateListDrawable();

            // Pressed is listed first so it wins over enabled.
            selector.addState(new int[] { android.R.attr.state_pressed }, icon_press);
            selector.addState(new int[] { android.R.attr.state_enabled }, icon_normal);

            return selector;
    }

    /**
     * Runs on first show, after all setters have been applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            // Removes the title and makes the window background transparent, so the rounded panels
            // are the visible edge.
            setDialogFeature();
            if(mContentView!=null)
                    setContentView(mContentView);
            else
                    initView();
            // Landscape uses a shorter window because the grid has only two rows.
            if(mIsPortrait)
                    setDialogScale(0.85, 0.55);	//竖屏比例调整
            else
                    setDialogScale(0.85, 0.45);	//横屏比例调整
    }

    /**
     * Returning true consumes every touch on any view this listener is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

            return true;
    }

    /**
     * Any cancel path, including the back key, reaches here, so onCancel fires after the dialog is
     * cancelled.
     */
    @Override
    public void cancel() {
            super.cancel();
            mCallback.onCancel();
    }

    /**
     * All registered views are Buttons, so the cast holds for every click.
     */
    @Override
    public void onClick(View view) {
            Button mBtn = (Button) view;
            // Close uses dismiss(), not cancel(), so onCancel is called only once here.
            if(view == mBtnClose){
                    dismiss();
                    mCallback.onCancel();
            }
            else if (mBtn.getText().toString().equals("确认"))
            {
                    // Uses the whole buffer; the confirm key is enabled only when every slot is
                    // filled, so no '\0' is included.
                    String pwd =modifyableString( passwordChar);

                    // A new random key per confirm, so each submission uses a different DESede
                    // key.
                    char [] randomKey = getRandomCharArray(24);
                    String key = modifyableString(randomKey);

                    // Encryption must happen before NativeJni.encrypt replaces key and before the
                    // arrays are cleared.
                    String enPin = encryptDESede(pwd,key);

                    key = NativeJni.encrypt(key);

                    // Measured before Arrays.fill, which would otherwise make it 0.
                    int pwdLength= getCharLength(passwordChar);
                    // Zeroing both arrays also blanks the shared strings when modifyableString
                    // succeeded through reflection.
                    Arrays.fill(randomKey, '\0');
                    Arrays.fill(passwordChar, '\0');
                    mCallback.onPasswordEncryptFinish(key,enPin, pwdLength);
                    dismiss();
            }else if (mBtn.getText().toString().equals("删除"))
            {
                    // In change-password mode the first delete only hides the placeholder dots;
                    // the buffer is already empty.
                    if(mIsFirst && mChangePwd)
                    {
                            setPwdPoint(0);
                            mIsFirst = false;
                    }else
                    {
                            // Deleting on an empty buffer is a no-op.
                            if(getCharLength(passwordChar)>0)
                            {
                            deleteChar(passwordChar);
                            setPwdPoint(getCharLength(passwordChar));
                            }
                    }
            }else
            {
                    // Ignores digits once every box is filled.
                    if(getCharLength(passwordChar)<mIvPwdPoint.length)
                    {
                            // The digit is the first character of the key's label.
                            appendChar(passwordChar,mBtn.getText().charAt(0));
                            setPwdPoint(getCharLength(passwordChar));
                    }

            }
    }

    /**
     * Shows the first size dots and hides the rest; size 6 of 6 shows all dots.
     */
    private void setPwdPoint(int size)
    {
            for(int i = 0; i < mIvPwdPoint.length; i++){
                    if(i<size){
                            mIvPwdPoint[i].setVisibility(View.VISIBLE);
                    }else{
                            mIvPwdPoint[i].setVisibility(View.INVISIBLE);
                    }
            }
            // The last dot is visible only when the PIN is full, so the confirm key at index 11 is
            // enabled exactly then.
            if((mIvPwdPoint[(mIvPwdPoint.length-1)]).getVisibility() == View.VISIBLE)
                    mBtnPwdKey[(mBtnPwdKey.length-1)].setEnabled(true);
            else
                    mBtnPwdKey[(mBtnPwdKey.length-1)].setEnabled(false);
    }

    /**
     * Copies assets/so/<ABI>/libsmc.so into the app files directory unless a file of that name is
     * already there.
     */
    private void copyLib()
    {
            InputStream is = null;
            OutputStream os = null;

            // A matching name returns early, so an existing file is never overwritten.
            String []s = mContext.getFilesDir().list();
            for(int i=0; i<s.length; i++)
            {
                    if(s[i].equals("libsmc.so"))
                            return;
            }

            try {
                    os = mContext.openFileOutput("libsmc.so", Context.MODE_WORLD_WRITEABLE);
                    is = mContext.getAssets().open("so/"+getCPU()+"/libsmc.so");
                         // Streams in 1KB chunks until read returns -1; an IOException is printed
                         // and the streams are still closed in finally.
                         byte[] buffer = new byte[1024];
                         int length = 0;
                         while((length = is.read(buffer)) != -1){
                                 os.write(buffer, 0, length);
                         }
            } catch (IOException e) {
                    e.printStackTrace();
            }finally{
                    try {
                                 if(is != null)
                                         is.close();
                                 if(os != null)
                                         os.close();
                         } catch (IOException e) {
                                 e.printStackTrace();
                         }
            }
    }

    /**
     * Maps Build.CPU_ABI to an asset folder name.
     */
    private String getCPU()
    {
            String cpu = Build.CPU_ABI;
            // Order matters since contains() is used: "x86_64" maps to "x86", and any ABI matching
            // none of the three, such as "arm64-v8a", falls back to "armeabi".
            if(cpu.contains("mips"))
            {
                    return "mips";
            }else if(cpu.contains("x86"))
            {
                    return "x86";
            }else if(cpu.contains("armeabi-v7a"))
            {
                    return "armeabi-v7a";
            }else
            {
                    return "armeabi";
            }
    }
}
