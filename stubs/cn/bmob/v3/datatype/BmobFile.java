/* Stand-in for the Bmob SDK's BmobFile (not served by any registry): a file in the stand-in's file
 * store, by its name and url (relative from Bmob.uploadBatch, full from BmobProFile). */
package cn.bmob.v3.datatype;

public class BmobFile {
	private String filename;
	private String url;

	private BmobFile() {
	}

	public BmobFile(String filename, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
