/*
 * Generic reply envelope where result flags success, data carries the typed payload and msg the
 * message text.
 */
package com.evrilin.student.http.response;

public class BaseResponse<T> {
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCEED = 1;

    public String code;
    public boolean result;
    public T data;
    public String msg;
    public int total;
}
