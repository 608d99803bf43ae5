/*
 * Plain mutable holder for a username and password pair, with public fields set by the
 * constructor.
 */
package com.evrilin.student.model;

/**
 * 自动登录保存的登录参数
 */
public class LoginBean {
    public String username;
    public String password;

    public LoginBean(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
