package com.garmefen.maker.entity;

/**
 * QuickRegister.CheckInitialPass 的结果，现有代码不读取其字段。
 */
public class PassWordBean {
}
