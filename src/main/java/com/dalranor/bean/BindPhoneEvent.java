package com.dalranor.bean;

/**
 * 绑定电话号码的事件
 */
public class BindPhoneEvent {
}
