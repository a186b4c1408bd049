/*
 * Shows a notice dialog that cannot be cancelled, with an AlertDialogLayout as its content. The
 * layout is either built from an Activity or passed in ready-made. Both constructors apply the
 * "qk_game_style_loading" style, looked up by name, and block cancelling. Both also wire the view
 * with id AlertDialogLayout.close_btn so that tapping it reports success to QuickSDK's exit
 * notifier, if one is set. That click does not dismiss the dialog.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.quicksdk.QuickSDK;

public class AlertDialog extends Dialog {

    public AlertDialog(Activity activity) {
        // The style id is resolved by name at runtime; if no such style exists getIdentifier
        // returns 0 and Dialog falls back to the default dialog theme.
        super(activity , activity.getResources().getIdentifier("qk_game_style_loading" , "style" , activity.getPackageName()));
        // With cancelable off, Back and outside touches do not close the dialog, so the empty
        // cancel listener below never runs from them.
        this.setCancelable(false);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Returning false leaves every key to normal handling, which, with cancelling disabled,
        // does not close the dialog.
        this.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog , int keyCode , KeyEvent event) {
                return false;
            }
        });
        AlertDialogLayout dialogLayout;
        // The layout is assigned in the same expression so its own 300dp-wide params can be passed
        // to setContentView.
        this.setContentView(dialogLayout = new AlertDialogLayout(activity), dialogLayout.getMyLayoutParams());
        // This lookup only works after setContentView; the null check covers a content view
        // without that id.
        closeButton = this.findViewById(AlertDialogLayout.close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The notifier can be absent, so it is checked on each click.
                    if (QuickSDK.getInstance().getExitNotifier() != null)
                        QuickSDK.getInstance().getExitNotifier().onSuccess();
                }
            });
        }
    }

    /**
     * Same setup as above, but the caller supplies the layout, and the layout's context serves as
     * the dialog's context and style source.
     */
    public AlertDialog(AlertDialogLayout layout) {
        super(layout.getContext() , layout.getContext().getResources().getIdentifier("qk_game_style_loading" , "style" , layout.getContext().getPackageName()));
        this.setCancelable(false);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog , int keyCode , KeyEvent event) {
                return false;
            }
        });
        this.setContentView(layout , layout.getMyLayoutParams());
        closeButton = this.findViewById(AlertDialogLayout.close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (QuickSDK.getInstance().getExitNotifier() != null)
                        QuickSDK.getInstance().getExitNotifier().onSuccess();
                }
            });
        }

    }

    private Button closeButton;

    @Override
    public void show() {
        super.show();
    }
}
