/*
 * Describes one paper size: its physical width and height, the printable width and height for
 * bordered and for borderless printing, and a margin on each side for both modes. The
 * eight-element array constructor and the eight-argument constructor take the same values in the
 * same order and derive the other six margins from them. The fourteen-argument constructor stores
 * every value as given. Setters change a single field and never recompute derived margins, so
 * after a setter call the margins may no longer match the sizes.
 */
package com.epson.mobilephone.common.escpr;

import com.epson.mobilephone.common.EpLog;

public class Info_paper {

    private int paper_height; // 纸张高度 物理尺寸
    private int paper_width;  // 纸张宽度 物理尺寸

    private int paper_height_boder; // 纸张高度  有边框打印尺寸
    private int paper_width_boder; // 纸张宽度   有边框打印尺寸
    private int paper_height_boderless; // 纸张高度  无边框打印尺寸
    private int paper_width_boderless; // 纸张宽度   无边框打印尺寸

    /**
     * In the two deriving constructors, the bordered margins come from splitting the gap between
     * the paper size and the bordered size equally, so left equals right and top equals bottom.
     */
    private int border_left_margin; // 有边框打印 左边缘距离
    private int border_top_margin; // 有边框打印 顶部边缘距离
    private int border_right_margin; // 有边框打印 右边缘距离
    private int border_bottom_margin; // 有边框打印 底部边缘距离

    /**
     * Left and top are supplied, while right and bottom are derived as paper size minus borderless
     * size minus the supplied margin, so they can be negative.
     */
    private int borderless_left_margin; // 无边框打印 左边缘数值
    private int borderless_top_margin; // 无边框打印 顶部边缘数值
    private int borderless_right_margin; // 无边框打印 右边缘数值
    private int borderless_bottom_margin; // 无边框打印 底边缘数值

    /**
     * It is static and not final, so any assignment changes the value for every reader in the
     * process.
     */
    static public int boder_pixel = 42;

    public int getPaper_height() {
        return paper_height;
    }

    public void setPaper_height(int paper_height) {
        this.paper_height = paper_height;
    }

    public int getPaper_width_boder() {
        return paper_width_boder;
    }

    public void setPaper_width_boder(int paper_width_boder) {
        this.paper_width_boder = paper_width_boder;
    }

    public int getPaper_height_boder() {
        return paper_height_boder;
    }

    public void setPaper_height_boder(int paper_height_boder) {
        this.paper_height_boder = paper_height_boder;
    }

    public int getPaper_width_boderless() {
        return paper_width_boderless;
    }

    public void setPaper_width_boderless(int paper_width_boderless) {
        this.paper_width_boderless = paper_width_boderless;
    }

    public int getPaper_height_boderless() {
        return paper_height_boderless;
    }

    public void setPaper_height_boderless(int paper_height_boderless) {
        this.paper_height_boderless = paper_height_boderless;
    }

    /**
     * getLeftMargin, getTopMargin, getRightMargin and getBottomMargin return the borderless
     * margins; the bordered ones come from the getBorder methods below.
     */
    public int getLeftMargin() {
        return borderless_left_margin;
    }

    /**
     * Only the borderless left and top margins have setters, and setting them leaves the derived
     * right and bottom values unchanged.
     */
    public void setLeftMargin(int borderless_left_margin) {
        this.borderless_left_margin = borderless_left_margin;
    }

    public int getTopMargin() {
        return borderless_top_margin;
    }

    public void setTopMargin(int borderless_top_margin) {
        this.borderless_top_margin = borderless_top_margin;
    }

    public int getRightMargin() {
        return borderless_right_margin;
    }

    public int getBottomMargin() {
        return borderless_bottom_margin;
    }

    public int getBorderLeftMargin() {
        return border_left_margin;
    }

    public int getBorderTopMargin() {
        return border_top_margin;
    }

    public int getBorderRightMargin() {
        return border_right_margin;
    }

    public int getBorderBottomMargin() {
        return border_bottom_margin;
    }

    public int getPaper_width() {
        return paper_width;
    }

    public void setPaper_width(int paper_width) {
        this.paper_width = paper_width;
    }


    /**
     * Reads indices 0 to 7 in this order: paper width and height, bordered width and height,
     * borderless left and top margins, then borderless width and height. An array shorter than
     * eight throws ArrayIndexOutOfBoundsException, a null array throws NullPointerException, and
     * any extra elements are ignored.
     */
    public Info_paper(int[] epsMediaSize){

        EpLog.i("int[]epsMediaSize");

        paper_width = epsMediaSize[0];
        paper_height = epsMediaSize[1];
        paper_width_boder = epsMediaSize[2];
        paper_height_boder = epsMediaSize[3];
        borderless_left_margin = epsMediaSize[4];
        borderless_top_margin = epsMediaSize[5];
        paper_width_boderless = epsMediaSize[6];
        paper_height_boderless = epsMediaSize[7];



        // Integer division drops an odd remainder: a width of 100 with a bordered width of 91
        // gives 9 / 2 = 4 on each side, so the two margins sum to 8, one less than the gap.
        border_left_margin = (paper_width - paper_width_boder)/2; // 有边框打印 左边缘距离
        border_top_margin = (paper_height - paper_height_boder)/2; // 有边框打印 顶部边缘距离
        border_right_margin = (paper_width - paper_width_boder)/2; // 有边框打印 右边缘距离
        border_bottom_margin = (paper_height - paper_height_boder)/2; // 有边框打印 底部边缘距离



        // This equals paper width minus borderless width minus left margin; a width of 100, a
        // borderless width of 106 and a left margin of -3 give 100 - 106 + 3 = -3, matching the
        // left side.
        borderless_right_margin = -(paper_width_boderless + borderless_left_margin - paper_width); // 无边框打印 右边缘数值
        borderless_bottom_margin = -(paper_height_boderless  +borderless_top_margin- paper_height); // 无边框打印 底边缘数值

        EpLog.d("borderless_left_margin . border_top_margin = " + borderless_left_margin + " . " +  borderless_top_margin);
        EpLog.d("borderless_right_margin . borderless_bottom_margin = " + borderless_right_margin + " . " +  borderless_bottom_margin);

    }


    /**
     * Derives the same six margins as the array constructor from the same eight values, without
     * logging.
     */
    public Info_paper(int paper_width,int paper_height, int paper_width_boder,int paper_height_boder,int borderless_left_margin,int borderless_top_margin,int paper_width_boderless, int paper_height_boderless){
        this.paper_width = paper_width;
        this.paper_height = paper_height;
        this.paper_width_boder = paper_width_boder;
        this.paper_height_boder = paper_height_boder;
        this.paper_width_boderless = paper_width_boderless;
        this.paper_height_boderless = paper_height_boderless;
        this.borderless_left_margin = borderless_left_margin;
        this.borderless_top_margin = borderless_top_margin;

        border_left_margin = (paper_width - paper_width_boder)/2; // 有边框打印 左边缘距离
        border_top_margin = (paper_height - paper_height_boder)/2; // 有边框打印 顶部边缘距离
        border_right_margin = (paper_width - paper_width_boder)/2; // 有边框打印 右边缘距离
        border_bottom_margin = (paper_height - paper_height_boder)/2; // 有边框打印 底部边缘距离

        borderless_right_margin = -(paper_width_boderless + borderless_left_margin - paper_width); // 无边框打印 右边缘数值
        borderless_bottom_margin = -(paper_height_boderless  +borderless_top_margin- paper_height); // 无边框打印 底边缘数值
    }

    /**
     * Stores all fourteen values unchanged: the eight of the shorter constructor, then bordered
     * left, top, right and bottom, then borderless right and bottom, with no check that they
     * agree.
     */
    public Info_paper(int paper_width,int paper_height, int paper_width_boder,int paper_height_boder,
                      int borderless_left_margin,int borderless_top_margin,
                      int paper_width_boderless, int paper_height_boderless,
                      int border_left_margin,int border_top_margin,int border_right_margin,int border_bottom_margin,
                      int borderless_right_margin,int borderless_bottom_margin
    ){

        EpLog.i();

        this.paper_height = paper_height;
        this.paper_width = paper_width;
        this.paper_height_boder = paper_height_boder;
        this.paper_height_boderless = paper_height_boderless;
        this.paper_width_boder = paper_width_boder;
        this.paper_width_boderless = paper_width_boderless;
        this.border_left_margin = border_left_margin;
        this.border_top_margin = border_top_margin;
        this.border_right_margin = border_right_margin;
        this.border_bottom_margin = border_bottom_margin;
        this.borderless_left_margin = borderless_left_margin;
        this.borderless_top_margin = borderless_top_margin;
        this.borderless_right_margin = borderless_right_margin;
        this.borderless_bottom_margin = borderless_bottom_margin;

        EpLog.d("borderless_left_margin . border_top_margin = " + this.borderless_left_margin + " . " +  this.borderless_top_margin);
        EpLog.d("borderless_right_margin . borderless_bottom_margin = " + this.borderless_right_margin + " . " +  this.borderless_bottom_margin);
    }
}
