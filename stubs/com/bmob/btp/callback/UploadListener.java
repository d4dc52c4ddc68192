/* Stand-in for the Bmob SDK's UploadListener (not served by any registry): the answer of
 * BmobProFile.upload, given on the main thread. */
package com.bmob.btp.callback;

import cn.bmob.v3.datatype.BmobFile;

public interface UploadListener {
	void onSuccess(String fileName, String url, BmobFile file);

	void onProgress(int progress);

	void onError(int statuscode, String errormsg);
}
