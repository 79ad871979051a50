package com.lannetec.android.main.style;

/**
 * 加载图片
 */
public interface OnPictureReader {

}
