package com.yn.jxsh.citton.jy.v1_1.ui.showimage.d;

/**
 * 系列图片
 */
public class ImageSeries {

}
