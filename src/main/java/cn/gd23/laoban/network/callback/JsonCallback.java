/*
 * Base OkGo callback that parses each response body into T through JsonConvert and attaches fixed
 * request headers and parameters before a request starts. The parse target comes from a
 * constructor Type first, then a constructor Class, and otherwise from the subclass's generic type
 * argument.
 */
package cn.gd23.laoban.network.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    //一般OkGo的回调方法都写一个Bean类继承Callback<T>，这样就可以自动解析拿到java对象了，
    //对于标准格式的json可以做到通用的解析，
    //这里写一个JsonCallback类继承Callback<T>，然后在convertResponse方法中进行统一的解析
    private Type type;
    /**
     * Consulted only while type is null, because convertResponse checks type before clazz.
     */
    private Class<T> clazz;

    /**
     * With this constructor the callback must be created as a parameterized subclass, such as new
     * JsonCallback<User>(){}, so convertResponse can read T by reflection; a raw subclass makes
     * the ParameterizedType cast fail.
     */
    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // 主要用于在所有请求之前添加公共的请求头或请求参数
        // 例如登录授权的 token
        request.headers("header1", "HeaderValue1")
                .params("params1", "ParamsValue1")
                .params("token", "YOUR_TOKEN");

    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        if (type == null) {
            if (clazz == null) {
                // 如果没有通过构造函数传进来,就自动解析父类的泛型
                Type genType = getClass().getGenericSuperclass();
                // For new DialogCallback<User>(activity){} the generic superclass is
                // DialogCallback<User>, so argument 0 is User; storing it in type lets later
                // responses skip the reflection.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
        }

        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }
}
