/*
 * Loads an .xls workbook from the app's assets with the jxl library and turns its first sheet into
 * a list of rows of cell texts. When opening or parsing fails, it returns whatever rows were read,
 * possibly none.
 */
package com.it.hnc.cloud.utils.uploadFile;

import android.app.Activity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Reads an Excel (.xls) file from the app's assets.
 */
public class ExcelRead {

    /**
     * 读取 assets 中 Excel 文件的第一个工作表：每行一个列表，每格为其文字；读不到时为空列表
     */
    public static List<List<String>> readExcel(Activity activity, String path) {
        List<List<String>> rows = new ArrayList<>();
        Workbook workbook = null;
        try (InputStream in = activity.getAssets().open(path)) {
            // jxl parses only the older binary .xls format, so an .xlsx asset throws here and
            // yields an empty list.
            workbook = Workbook.getWorkbook(in);
            Sheet sheet = workbook.getSheet(0);
            for (int r = 0; r < sheet.getRows(); r++) {
                List<String> row = new ArrayList<>();
                for (Cell cell : sheet.getRow(r)) {
                    row.add(cell.getContents());
                }
                rows.add(row);
            }
        } catch (Exception e) {
            // Rows added before a failure are kept, so the caller can get a partial sheet.
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                workbook.close();
            }
        }
        return rows;
    }
}
