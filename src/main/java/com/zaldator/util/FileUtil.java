/*
 * Takes the part of a path after its last slash, drops the extension, and cuts the result to a
 * maximum length.
 */
package com.zaldator.util;

public class FileUtil {
	
	public static String getFileName(String filePath,int limitLength){
		// Returns "" when the path has no slash or its last segment has no dot; for example,
		// "/a/song.mp3" with limit 3 gives "son".
		int indexOf=filePath.lastIndexOf("/");
		if(indexOf==-1){
			return "";
		}
		indexOf=indexOf+1;
		String subStr=filePath.substring(indexOf);
		int lastIndexOf = subStr.lastIndexOf(".");
		if(lastIndexOf==-1){
			return "";
		}else{
			String fileName=subStr.substring(0, lastIndexOf);
			return limitLength(fileName, limitLength);
		}
	}
	
	public static String limitLength(String fileName,int limitLength){
		int length = fileName.length();
		if (length > limitLength) {
			return fileName.substring(0, limitLength);
		}
		return fileName;
	}

}
