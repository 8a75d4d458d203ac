/*
 * Parses a JSON string into the given class through Convert.
 */
package cn.gd23.laoban.utils;

public class JsonUtils {

    public static <T> T deserialize(String json, Class<T> clazz) {
        return Convert.fromJson(json, clazz);
    }
}
