package com.evrilin.student.model;

/**
 * User account record whose fields map to JSON keys of the same names, including userId and
 * userType.
 */
public class UserBean {
    public String userId;
    public String userHeader;
    public String nickname;
    public String username;
    public String realname;
    public String password;
    public String phone;
    public int userType;
    public int companyId;
    public int sex;
    public String birthday;
}
