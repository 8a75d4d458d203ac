/*
 * Parses an OkHttp response body with Convert into either a Type or a Class. Only the field of
 * whichever constructor ran is set, and type is used whenever it is non-null.
 */
package cn.gd23.laoban.network.callback;

import java.lang.reflect.Type;

import cn.gd23.laoban.utils.Convert;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a response body into T with Gson, by the Type or the Class given.
 */
public class JsonConvert<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Returns null for a missing body. Otherwise the response is closed after parsing, also when
     * parsing throws.
     */
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            if (type != null) {
                return Convert.fromJson(body.charStream(), type);
            }
            return Convert.fromJson(body.charStream(), clazz);
        } finally {
            response.close();
        }
    }
}
