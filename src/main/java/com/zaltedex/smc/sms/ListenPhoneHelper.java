package com.zaltedex.smc.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltedex.smc.core.AuthLog;

/**
 * 监听短信助手类
 */
public final class ListenPhoneHelper extends ContentObserver {

    /** 接收短信的Activity */
    private Activity      activity;
    /** 消息处理Handler */
    private Handler       handler;
    /** 来源短信号码 */
    private static String phoneList  = "10690079,10690882";
    /** 截取短信的开始字符位置 */
    private static int    noteStart  = -1;
    /** 截取短信的长度 */
    private static int    noteLen    = -1;

    /**
     * 监听短信观察者实例
     *
     * @param activity
     * @param handler
     */
    public ListenPhoneHelper(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    public static String setPhoneList(String phoneList, String noteStart, String noteLen) {
        String resultCode ="ok";
        try {
            resetConfig();
            AuthLog.log("SmsObserver setPhoneList START phoneListStr=" + phoneList + ",msgStart=" + noteStart + ",msgLen=" + noteLen);
            String phoneStr[] = phoneList.split(",");
            for (String phoneNo : phoneStr) {
                // 追加未包含的号码
                if (!phoneNo.isEmpty() && !("," + ListenPhoneHelper.phoneList + ",").contains("," + phoneNo + ","))
                    ListenPhoneHelper.phoneList += "," + phoneNo;  
            }

            ListenPhoneHelper.noteStart = Integer.parseInt(noteStart);
            ListenPhoneHelper.noteLen = Integer.parseInt(noteLen);  
            AuthLog.log("SmsObserver setPhoneList END phoneListStr=" + ListenPhoneHelper.phoneList + ",noteStart=" + ListenPhoneHelper.noteStart + ",noteLen=" + ListenPhoneHelper.noteLen);
        } catch (Exception e1) {
            AuthLog.logStackTrace(e1);
            resultCode ="fail";
        }
        return resultCode;
    }

    /** 重置配置参数 */
    private static void resetConfig() {
        phoneList = "10690079,10690882";
        noteLen = -1;
        noteStart = -1;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cur = null;
        try {
            StringBuffer selection = new StringBuffer();
            String phones[] = phoneList.split(",");

            for (int i = 0; i < phones.length; i++) {
                if (i == 0)
                    selection.append("address in (?");
                else
                    selection.append(",?");
                if (i == phones.length - 1)
                    selection.append(") and ");
            }
            selection.append(" read =? ");

            String args = phoneList + ",0";
            String selectionArgs[] = args.split(",");
            AuthLog.log("SmsObserver onChange selection:" + selection + ",selectionArgs=" + args);

            cur = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, selection.toString(), selectionArgs, "date desc");
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                String smsBody = cur.getString(cur.getColumnIndex("body"));
                Message msg = new Message();
                msg.what = 1;

                Bundle bundle = new Bundle();
                bundle.putString("sms", smsBody);
                bundle.putInt("noteStart", noteStart);
                bundle.putInt("noteLen", noteLen);

                AuthLog.log("SmsObserver onChange noteStart=" + noteStart + ",noteLen=" + noteLen);

                msg.setData(bundle);

                handler.sendMessage(msg);

                // 写完后，重置参数
                resetConfig();
            }

        } catch (Exception e) {
            AuthLog.logStackTrace(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
