/*
 * Static Gson facade whose methods all forward to one shared Gson instance. The instance lives in
 * a nested holder class, so it is created the first time create() touches the holder rather than
 * when Convert loads, and JVM class initialization makes that creation happen once even across
 * threads.
 */
package cn.gd23.laoban.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {
    private static Gson create() {

        return Convert.GsonHolder.gson;
    }

    public Convert() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, clazz);
    }

    /**
     * The Type overloads serve generic targets such as List<Item>, which a Class argument cannot
     * express because of erasure.
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }

    public static <T> T fromJson(Reader json, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, clazz);
    }

    public static <T> T fromJson(Reader json, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, type);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * Lazy holder: gson is built only when this class is first initialized by create().
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();

        private GsonHolder() {
        }
    }

}
