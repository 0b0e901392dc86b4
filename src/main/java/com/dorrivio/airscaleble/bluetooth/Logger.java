/*
 * Static logging helpers. Each call sends the message to Android's Log at the matching level. Once
 * openLogFile has succeeded, each call also appends a line to Log.txt in external storage.
 * logStream is shared by all calls; it starts as null, and file writes are skipped while it is
 * null. closeLogFile flushes and closes it.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class Logger
{

    public static int info(String tag, String msg)
    {

        writeToFile(tag, msg);

        return Log.i(tag, msg);
    }

    public static void openLogFile()
    {
        File storageDir = Environment.getExternalStorageDirectory();
        File logFile = new File(storageDir, "Log.txt");
        try
        {
            // FileOutputStream is opened without append mode, so an existing Log.txt is truncated.
            // If opening fails, logStream keeps whatever it held before.
            logStream = new BufferedOutputStream(new FileOutputStream(logFile));
        }
        catch (FileNotFoundException e)
        {
            Log.e("ACSUtilityService", "FileNotFoundException");
            e.printStackTrace();
        }
    }

    public static int error(String tag, String msg)
    {

        writeToFile(tag, msg);

        return Log.e(tag, msg);
    }

    public static void closeLogFile()
    {
        try
        {
            if (logStream != null)
            {
                logStream.flush();
                logStream.close();
            }
        }
        catch (IOException e)
        {
            Log.e("ACSUtilityService", "flush failed or close failed");
            e.printStackTrace();
        }
    }

    public static int debug(String tag, String msg)
    {
        writeToFile(tag, msg);

        return Log.d(tag, msg);
    }

    public static int warning(String tag, String msg)
    {

        writeToFile(tag, msg);

        return Log.w(tag, msg);
    }

    private static void writeToFile(String tag, String msg)
    {
        if (logStream != null)
        {
            // Each entry is the tag, three spaces, the message and a newline. For example, tag "A"
            // with msg "b" becomes "A   b\n". getBytes uses the platform's default charset.
            StringBuilder sb = new StringBuilder(tag).append("   " + msg + "\n");
            try
            {
                logStream.write(sb.substring(0).getBytes());
            }
            catch (IOException e)
            {
                Log.e("ACSUtilityService", "write failed");
                e.printStackTrace();
            }
        }
    }

    /**
     * The stream file
     */
    static BufferedOutputStream logStream;

}
