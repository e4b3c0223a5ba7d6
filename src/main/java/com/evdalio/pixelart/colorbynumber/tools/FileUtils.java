package com.evdalio.pixelart.colorbynumber.tools;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * True when the app's files dir holds a file of that name.
     */
    public static boolean isFileExist(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }
}
