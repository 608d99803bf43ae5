/*
 * Reports an outcome as success, failure or error, each with an untyped payload.
 */
package com.evrilin.student.utils;

public interface CommonCallback {

    void succeed(Object obj);

    void failed(Object obj);

    void error(Object obj);
}
