/*
 * Base for request callbacks. A subclass names the target type as its type argument, and
 * parseNetworkResponse finds that type by reflection and has the JsonGenericsSerializator build
 * it. OkHttpUtils then calls onResponse or onError.
 */
package com.calvitro.library.net.callback;

import com.calvitro.library.net.JsonGenericsSerializator;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

public abstract class GenericsCallback<T> {

    private final JsonGenericsSerializator mGenericsSerializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    /**
     * 解析响应体，T取自匿名子类的泛型参数
     */
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(String body) {
        // Reads the type argument of the direct superclass. new GenericsCallback<RiliBean>(s){...}
        // gives RiliBean, but a raw subclass, or an argument that is itself generic such as
        // List<X>, fails one of the casts with ClassCastException.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        return mGenericsSerializator.transform(body, entityClass);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
