package com.evrilin.student.model;

/**
 * Minimal reply holding an int result and a string code.
 */
public class SimpleResultBean {
    public int result;
    public String code;
}
