package com.evrilin.student.model;

/**
 * Holds three unread counts: general, system and personal messages.
 */
public class UnreadMsgBean {

    public int unreadMsgCount;
    public int unreadSystemMsgCount;
    public int unreadPersonalMsgCount;
}
