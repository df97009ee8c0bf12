package com.it.hnc.cloud.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of a State&Part scan: [G-code name, count with unit], without row colours.
 */
public class UploadScannedStateAdapter extends UploadScannedStatePartAdapter {

    /**
     * Null and false give the parent's rows without colours.
     */
    public UploadScannedStateAdapter(List<List<String>> listDatas, Context context) {
        super(listDatas, null, false, context);
    }
}
