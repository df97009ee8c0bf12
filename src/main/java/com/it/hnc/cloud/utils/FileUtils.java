/*
 * Writes one exception record as a UTF-8 text file of key=value lines in the app's private "crash"
 * folder. The file is named from the record's time, or from the current time when the record has
 * none. Nothing is returned, and any failure is swallowed.
 */
package com.it.hnc.cloud.utils;

import com.it.hnc.cloud.applib.ExceptionDataTable;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local copies of what the app reports.
 */
public class FileUtils {

    /**
     * 把一条异常信息存为 files/crash/ 下的一个文件，文件名带记录时间
     */
    public static void saveExceptionData(ExceptionDataTable ed) {
        Date date = ed.getM_Date() == null ? new Date() : ed.getM_Date();
        File dir = new File(x.app().getFilesDir(), "crash");
        // If the folder is missing and cannot be created, the record is dropped without a message.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The name carries milliseconds. FileOutputStream replaces an existing file that has the
        // same name.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(date) + ".log";
        // try-with-resources closes the writer on every path, and any write error is only printed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8")) {
            writer.write("createTime=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date) + "\n");
            writer.write("fingerPrint=" + ed.getM_FingerPrint() + "\n");
            writer.write("phoneNumber=" + ed.getM_phoneNumber() + "\n");
            writer.write("versionInfo=" + ed.getM_versionInfo() + "\n");
            writer.write("value=" + ed.getM_value() + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
