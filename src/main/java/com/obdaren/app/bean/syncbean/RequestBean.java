/*
 * Generic wrapper in which T decides how data serializes. Reading it back needs the full
 * parameterized type.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;

/**
 * 账本同步请求：整个对象以 JSON 放在表单字段 data 中
 */
public class RequestBean<T> {

    @Expose
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
