package com.zaltedex.smc.core;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

 /**
  * There is one instance, built by the static block. File output happens only if external storage
  * was mounted when it was built.
  */
 public final class AuthLog {
    
    private static AuthLog instance = null;
    
    private static String TAG = "Logger";
    
    private static String logFileName = "smc.log";
    
    private static String logDir = "";
    
    private static String logFilePath = "";
    
    private static boolean sdcardMounted = false;
    
    private AuthLog() {
        // Checked once, so a later mount or unmount is not seen. When unmounted, the path stays
        // empty.
        sdcardMounted = Environment.MEDIA_MOUNTED.equals(
            Environment.getExternalStorageState());
        if (sdcardMounted) {
            logDir = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(
                "/").toString();
            logFilePath = logDir + logFileName;
        }
    }
    
    public static AuthLog getInstance() {
        return instance;
    }
    
    public static void logException(Exception e) {
        String msg = e != null ? e.toString() : "null";
        instance.logInternal(msg);
    }
    
    public static void log(String msg) {
        instance.logInternal(msg);
    }
    
    // Reads the whole log file, then clears it
    public static String readLogFile() {
        // With no mounted storage the path is empty, so opening fails and an empty string is
        // returned.
        File f = new File(logFilePath);
        
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        String temp = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"));
            while ((temp = reader.readLine()) != null) {
                // Line endings, including the \r\n written by logStackTrace, come back as a single
                // \n.
                sb.append(temp).append('\n');
            }
            // Cleared only after every line was read. After a read error, the file is kept.
            resetLogFile();
        } catch (IOException e) {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {}
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {}
        }
        
        return sb.toString();
    }
    
    public static void logStackTrace(Exception e) {
        StringBuffer sb = new StringBuffer();
        String stackTrace = instance.callerLocation();
        
        // e must not be null. Each frame keeps only its file and line, not its class or method
        // name.
        StackTraceElement[] traces = e.getStackTrace();
        if (stackTrace != null) {
            sb.append(stackTrace +" - "+ e + "\r\n");
        } else {
            sb.append(e + "\r\n");
        }
        
        if ((traces != null) && (traces.length > 0)) {
            for (StackTraceElement stackTraceElement : traces) {
                if (stackTraceElement == null)
                    continue;
                sb.append("[ " + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + " ]" + "\r\n");
            }
        }
        
        AppLogger.error(TAG, sb.toString());
        if (sdcardMounted) {
            // Unlike logInternal, the file gets the same text as logcat, with the caller location
            // included.
            instance.appendWithTimestamp(sb.toString());
        }
    }
    
    public static void appendToFile(String message) {
        File logFile = null;
        FileWriter out = null;
        try {
            logFile = new File(logFilePath);
            // Unlike appendWithTimestamp, there is no mount check here and no timestamp.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            out = new FileWriter(logFile, true);
            out.write(message + "\n");
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {}
        }
    }
    
    private String callerLocation() {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements == null) {
            return null;
        }
        
        // Skips native frames, Thread frames and this class, so the first frame left is the code
        // that called into AuthLog.
        for (StackTraceElement ste : traceElements) {
            if ((ste.isNativeMethod()) || 
                (ste.getClassName().equals(Thread.class.getName())) || 
                (ste.getClassName().equals(getClass().getName()))) continue;
            
            return "[" + Thread.currentThread().getName() + "(" +
                Thread.currentThread().getId() + "): " + ste.getFileName() + ":" +
                ste.getLineNumber() + "]";
        }
        return null;
    }
    
    private void logInternal(String message) {
        String fullMessage = callerLocation();
        if (fullMessage == null) {
            fullMessage = message;
        } else {
            fullMessage = fullMessage + " - " + message;
        }
        AppLogger.debug(TAG, fullMessage);
        if (sdcardMounted) {
            // The file gets the bare message with a timestamp, not the caller location that logcat
            // gets.
            instance.appendWithTimestamp(message);
        }
    }
    
    private static void resetLogFile() {
        File logFile = new File(logFilePath);
        logFile.delete();
        try {
            logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    private static void appendWithTimestamp(String message) {
        File logFile = null;
        FileWriter out = null;
        try {
            logFile = new File(logFilePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            SimpleDateFormat time_format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
            out = new FileWriter(logFile, true);
            out.write(time_format.format(new Date()) + " " + message + "\n");
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {}
        }
    }
    
    static {
        // Must stay below the static field initializers. Placed above them, they would run
        // afterwards and reset logDir, logFilePath and sdcardMounted.
        instance = new AuthLog();
    }

    public static void warn(String msg) {
        log(msg);
    }

    public static void warn(Exception e) {
        logStackTrace(e);
    }

    public static void logError(Exception e) {
        logStackTrace(e);
    }

    public static void reset() {
        resetLogFile();
    }

    public static void append(String message) {
        appendToFile(message);
    }

    public static String getContent() {
        return readLogFile();
    }

}
