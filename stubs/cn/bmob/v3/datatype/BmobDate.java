/* Stand-in for the Bmob SDK's BmobDate (not served by any registry): a time that BmobQuery compares
 * with createdAt; toString gives the stored form "yyyy-MM-dd HH:mm:ss". */
package cn.bmob.v3.datatype;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BmobDate {
	private final Date date;

	public BmobDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
