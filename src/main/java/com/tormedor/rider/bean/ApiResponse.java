package com.tormedor.rider.bean;

/**
 * 接口统一返回 {"code":200,"msg":"…","data":…}; code 200 is success.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
    public boolean isSuccess() { return code == 200; }
}
