/*
 * Reads key-value settings from a properties file in the app's assets and returns the caller's
 * default when the file or the key is missing. The file name overload opens and parses the file
 * again on every call, and nothing is cached.
 */
package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.application.BaseApplication;

import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
    public static Properties getPropertiesFile(String fileName) {
        Properties properties = new Properties();
        try {
            InputStream in = BaseApplication.getInstance().getAssets().open(fileName);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable or missing asset yields null, which the Properties overload turns into
            // the default value.
            properties = null;
        }
        return properties;
    }

    public static String getPropertyValue(String fileName, String keyName, String defaultValue) {
        Properties properties = getPropertiesFile(fileName);
        return getPropertyValue(properties, keyName, defaultValue);
    }

    public static String getPropertyValue(Properties properties, String keyName, String defaultValue) {
        String value = null;
        if (properties != null) {
            value = properties.getProperty(keyName, defaultValue);
        } else {
            value = defaultValue;
        }
        return value;
    }
}
