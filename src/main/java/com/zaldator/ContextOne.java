/*
 * Keeps app settings in a Java properties file, plus a last-activity timestamp, all in static
 * fields shared across the process. loadConfigFile must run first. It sets configFilePath from the
 * given directory, writes a default file when none exists, then loads the file into properties.
 * put changes one key in memory and rewrites the whole file, so it relies on loadConfigFile having
 * set both the path and the properties.
 */
package com.zaldator;

import android.annotation.SuppressLint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

@SuppressLint("NewApi")
public class ContextOne {

    public static String configFileName = "eye_config.properties";

    // 绝对路径
    public static String configFilePath;

    public static Properties properties;

    /**
     * Set once when the class loads; updateLastOperationTime moves it forward to the current time.
     */
    public static long lastOperationTime = System.currentTimeMillis();

    public static void updateLastOperationTime() {
        lastOperationTime = System.currentTimeMillis();
    }

    public static void initConfigFile() throws Exception {
        // This local set hides the static field. Only the file is written here, and loadConfigFile
        // then reads it back into the static field.
        Properties properties = new Properties();
        properties.put("version", "1.0");
        properties.put("expire", "1666264857007");
        properties.put("installTime", System.currentTimeMillis() + "");
        properties.put("currentPosition", "0");
        properties.put("speed", "1");
        properties.put("backwardSpan", "5");
        properties.put("shutdownTime", "30");
        properties.put("openTimes", "0");
        properties.put("notice", "");
        properties.put("noticeFrequency", "10");
        properties.put("noticeIsClickListenerEvent", "true");
        properties.put("onlineLogFrequency", "3");
        properties.put("serverUrl", "http://www.app-server.example/service/");

        // Needs configFilePath, which only loadConfigFile sets; with it null, the FileOutputStream
        // constructor throws.
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(configFilePath))) {
            properties.store(bufferedOutputStream, "just do it!");
        }
    }

    public static void loadConfigFile(String sdCard) throws Exception {
        // For example, "/sdcard" gives "/sdcard/eye_config.properties".
        configFilePath = sdCard + "/" + configFileName;

        File file = new File(configFilePath);
        if (!file.exists()) {
            initConfigFile();
        }

        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(configFilePath))) {
            properties = new Properties();
            properties.load(bufferedInputStream);
        }
    }

    public static void put(String key, String value) throws Exception {
        // Every call stores the full set again, replacing the file's earlier contents.
        properties.put(key, value);

        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(configFilePath))) {
            properties.store(bufferedOutputStream, "just do it!");
        }
    }
}
