/*
 * Wraps fastjson so GenericsCallback can turn a response body into an object of a given class.
 */
package com.calvitro.library.net;

import com.alibaba.fastjson.JSON;

public class JsonGenericsSerializator {

    /**
     * json字符串转对象
     */
    public <T> T transform(String response, Class<T> classOfT) {
        return JSON.parseObject(response, classOfT);
    }
}
