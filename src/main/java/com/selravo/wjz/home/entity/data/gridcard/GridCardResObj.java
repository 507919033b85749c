/*
 * Grid card resource entity built on BasicResObj. It adds a display width in pixels, which
 * defaults to 125 dp converted once when the class loads, and a fixed image rate of 1.0.
 */
package com.selravo.wjz.home.entity.data.gridcard;

import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.utils.DensityUtils;

public class GridCardResObj extends BasicResObj<GridCardResObj> {
    private static final double RATE = 1.0d;
    public static final int DEFAULT_IMAGE_WIDTH = DensityUtils.dpToPx(125.0f);
    private int image_width;

    public double getImage_rate() {
        return RATE;
    }

    public int getImage_width() {
        return this.image_width;
    }

    public GridCardResObj() {
        this.image_width = DEFAULT_IMAGE_WIDTH;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    /**
     * Copies only the image and link URLs. image_width keeps the default, so a caller that needs
     * another width must call setImage_width afterwards.
     */
    public static GridCardResObj from(BasicResObj basicResObj) {
        GridCardResObj gridCardResObj = new GridCardResObj();
        gridCardResObj.img_url = basicResObj.getImg_url();
        gridCardResObj.link_url = basicResObj.getLink_url();
        return gridCardResObj;
    }
}
