package com.lannetec.android.main.style;

import com.android.resource.file.Resource;

/**
 * 文件读取
 */
public interface OnFileHanderReader {
	
	/**
	 * 加载文件，返回相应的资源
	 */
	Resource onRead(String path);

}
