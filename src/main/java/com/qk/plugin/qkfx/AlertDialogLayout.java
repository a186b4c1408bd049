/*
 * Builds in code the dialog card: a vertical white panel with 5dp rounded corners, holding a title
 * row and a wrapped message. The title row has a centred title "公告" and a 20dp close button pinned
 * top right. Every size is given in dp and converted through dip2px using screen density.
 * createLayoutParams pairs those sizes with margins. getTitle and getContent store the views they
 * create in public fields, so callers can reach them after construction.
 */
package com.qk.plugin.qkfx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AlertDialogLayout extends LinearLayout {
    /**
     * Fixed id that AlertDialog passes to findViewById; another view in the same hierarchy must
     * not use it.
     */
    public static final int close_btn = 10004;//关闭按钮

    public CloseButton closeButton;
    public TextView titleTextView;
    public TextView contentTextView;
    private Context context;
    private TextView content;

    /**
     * 只有文字加按钮的弹出框
     *
     * @param context
     */
    public AlertDialogLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        this.setLayoutParams(layoutParams);
        this.setBackgroundDrawable(getContentBackground());

        this.addView(getTitle("公告"));
        // The field content and contentTextView end up as the same view; the margins set inside
        // getContent are replaced on the next lines by 20,6,20,16.
        content = getContent("由于游戏运营调整,新角色暂时无法进行游戏,给您带来不便敬请见谅。");
        content.setLineSpacing(1F, 1.2F);
        content.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20, 6, 20, 16));
        this.addView(content);
    }

    /**
     * Width of 300dp with wrapped height; AlertDialog passes these params to setContentView.
     */
    public LayoutParams getMyLayoutParams() {
        return createLayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
    }

    /**
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) survive the conversion because dip2px returns
     * non-positive values unchanged.
     */
    public LayoutParams createLayoutParams(int width, int height, int left, int top, int right, int bottom) {
        LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(width), dip2px(height));
        layoutParams.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        return layoutParams;
    }

    /**
     * Rounds to the nearest pixel, e.g. density 2.0 turns 20dp into 40.5 and then 40, and density
     * 1.5 turns 5dp into exactly 8; zero and negatives pass through untouched.
     */
    public int dip2px(float dpValue) {
        if (dpValue <= 0) {
            return (int) dpValue;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * A RelativeLayout lets the title span the full width and stay centred while the close button
     * sits on top of it at the right; it also fills the titleTextView and closeButton fields.
     */
    public RelativeLayout getTitle(String title) {
        // 标题
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        relativeLayout.setLayoutParams(layoutParams);
        titleTextView = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These 10dp top and bottom margins set the height of the title row.
        layoutParams.setMargins(0, dip2px(10), 0, dip2px(10));
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.parseColor("#303030"));
        titleTextView.setTextSize(14f);
        titleTextView.setText(title);

        // 关闭按钮
        layoutParams = new RelativeLayout.LayoutParams(
                dip2px(20), dip2px(20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.rightMargin = dip2px(8);
        closeButton = new CloseButton(context);
        closeButton.init(dip2px(20), dip2px(20), dip2px(10));
        closeButton.setLayoutParams(layoutParams);
        // AlertDialog later finds the button by this id to attach the exit click.
        closeButton.setId(close_btn);

        // The button is added after the title so it draws above it where the two overlap.
        relativeLayout.addView(titleTextView);
        relativeLayout.addView(closeButton);
        return relativeLayout;
    }

    public TextView getContent(String content) {
        // 提示内容
        contentTextView = new TextView(context);
        contentTextView.setLayoutParams(createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                20, 0, 20, 0));
        contentTextView.setTextColor(Color.parseColor("#757575"));
        contentTextView.setTextSize(12f);
        contentTextView.setText(content);

        return contentTextView;
    }

    /**
     * The radius is converted to pixels because GradientDrawable takes pixel values.
     */
    private Drawable getContentBackground() {
        int corner = dip2px(5);
        int bgColor = Color.parseColor("#FFFFFF");

        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(corner);
        return background;
    }
}
