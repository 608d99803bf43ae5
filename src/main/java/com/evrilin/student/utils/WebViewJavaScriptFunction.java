/*
 * Callback contract that hands one string payload to its implementer.
 */
package com.evrilin.student.utils;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String data);
}
