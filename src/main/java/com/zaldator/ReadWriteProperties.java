/*
 * Standalone desktop program that loads a properties file from a fixed absolute path and prints
 * all of it and its "expire" entry. It then writes the same file back with a "notice" entry added,
 * and prints the directory of this class's package.
 */
package com.zaldator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ReadWriteProperties {
	public static void main (String[] args) {
		Properties props = new Properties ();
		try {
			try (InputStream in = new BufferedInputStream (new FileInputStream ("D:\\Users\\Administrator\\AndroidStudioProjects\\test_three\\app\\src\\main\\java\\com\\example\\myapplication\\system.properties"))) {
				props.load (in);
			}
			System.out.println (props);
			System.out.println (props.get ("expire"));
			
			// Opening FileOutputStream truncates the file, so earlier entries survive only because
			// they were loaded into props first; store also writes the comment and a timestamp
			// line.
			try (OutputStream out = new BufferedOutputStream (new FileOutputStream ("D:\\Users\\Administrator\\AndroidStudioProjects\\test_three\\app\\src\\main\\java\\com\\example\\myapplication\\system.properties"))) {
				props.put ("notice", "hello");
				props.store (out, "just do it!");
			}
			
			ReadWriteProperties obj = new ReadWriteProperties ();
			Class clazz = obj.getClass ();
			// getResource("") resolves relative to this class, giving its package directory.
			String classPath = clazz.getResource ("").getPath ();
			System.out.println (classPath);
		} catch (Exception x) {
			x.printStackTrace ();
		}
	}
	
	public void getClassPath () {
	}
}
