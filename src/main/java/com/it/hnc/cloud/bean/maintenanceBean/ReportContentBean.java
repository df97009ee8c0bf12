/*
 * Holds one report row: an image index, before, after and reference text, and a title flag, all
 * set through the constructor and changeable afterwards.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

public class ReportContentBean {
    private int imageIdx;
    private String mValueBefore;
    private String mValueAfter;
    private String mValueReference;
    private Boolean mBTitle;

    public ReportContentBean(int imageidx,String valueBefore,String valueAfter,String valueReference,Boolean bTitle){
        this.imageIdx = imageidx;
        this.mValueBefore = valueBefore;
        this.mValueAfter = valueAfter;
        this.mValueReference = valueReference;
        this.mBTitle = bTitle;
    }
    public int getImageIdx() {
        return imageIdx;
    }

    public void setImageIdx(int idx) {
        this.imageIdx = idx;
    }

    public String getItemValueBefore() {
        return mValueBefore;
    }

    public void setItemValueBefore(String valueBefore) {
        this.mValueBefore = valueBefore;
    }

    public String getItemValueAfter() {
        return mValueAfter;
    }

    public void setItemValueAfter(String valueAfter) {
        this.mValueAfter = valueAfter;
    }

    public String getItemValueReference(){
        return mValueReference;
    }
    /**
     * Writes the reference value that getItemValueReference returns; no other setter touches that
     * field.
     */
    public void setMessageTime(String valueReference){
        this.mValueReference = valueReference;
    }

    /**
     * Unboxes the Boolean field, so this throws NullPointerException if null was passed to the
     * constructor or to setItemBTitle.
     */
    public boolean getItemBTitle() {
        return mBTitle;
    }

    public void setItemBTitle(Boolean flag) {
        mBTitle = flag;
    }
}
