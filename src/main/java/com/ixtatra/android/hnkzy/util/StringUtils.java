/*
 * Joins array elements with a separator and writes null elements as "null". For example, {1, "a"}
 * with "," gives "1,a", and an empty array gives "".
 */
package com.ixtatra.android.hnkzy.util;

public class StringUtils {

	public static String join(Object[] o,String separator){
		StringBuilder builder=new StringBuilder();
		int length=o.length;
		for(int i=0; i<length ; i++){
			builder.append(String.valueOf(o[i]));
			if(i<length-1){
				builder.append(separator);
			}
		}
		return builder.toString();
	}
}
