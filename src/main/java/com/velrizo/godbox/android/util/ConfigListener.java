package com.velrizo.godbox.android.util;

/**
 * 配置监听，GPhoneApplication.registerConfigListener注册，目前只作类型使用
 */
public interface ConfigListener {
}
