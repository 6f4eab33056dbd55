/*
 * Resolves where long screenshots are stored, creating that folder when needed, lists the files
 * already saved there and builds timestamped names for new ones. getTheScreenShots uses external
 * storage when it is mounted and the app's internal files folder otherwise, and getTheFileName
 * appends a name to that folder. getFileList always reads from the external storage root, whatever
 * the storage state.
 */
package com.example.myscrollingscreenshotapp.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FilesUtils {
    public final static String SCREENSHOTS_NAME = "LongScreenshot";
    /**
     * Ends with a separator, so a file name can be appended directly, as getTheFileName does.
     */
    public final static String SCREENCAPTURES_PATH = "CaptureScreen" + File.separator + "LongScreenshots"
            + File.separator;

    public static List<String> getFileList() {

        String CaptureScreenShotPath = Environment.getExternalStorageDirectory() + "/" + SCREENCAPTURES_PATH;
        File filedir = new File(CaptureScreenShotPath);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        List<String> fileList = new ArrayList<>();
        if (filedir.exists()) {
            File[] files = filedir.listFiles();
            // listFiles gives null when the folder can't be read; the list is then empty.
            if (files == null) return fileList;
            // Sorting by lastModified, reversed, puts the newest file first, and the returned
            // paths keep that order.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                Log.d("FilePathList", file.getAbsolutePath());
                fileList.add(file.getAbsolutePath());
            }

        }


        return fileList;
    }


    /**
     * Uses internal app storage for any external state other than mounted, read-only included.
     */
    public static String getTheAppPath(Context context) {
        String extr = Environment.getExternalStorageState();
        String savepath = "";
        if (Environment.MEDIA_MOUNTED.equals(extr)) {
            savepath = Environment.getExternalStorageDirectory().toString();

        } else {
            savepath = context.getFilesDir().toString();
        }
        return savepath;
    }


    public static String getTheScreenShots(Context context) {
        StringBuffer sbfile = new StringBuffer(getTheAppPath(context));
        sbfile.append(File.separator);
        sbfile.append(SCREENCAPTURES_PATH);
        File screenfile = new File(sbfile.toString());
        if (!screenfile.exists()) {
            screenfile.mkdirs();
        }
        return sbfile.toString();
    }


    public static String getTheFileName(Context context) {
        // The stamp has one-second resolution, so two calls within the same second return the same
        // path.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        return getTheScreenShots(context) + SCREENSHOTS_NAME + "_" + time + ".jpeg";
    }

}
