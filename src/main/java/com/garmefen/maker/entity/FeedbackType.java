package com.garmefen.maker.entity;

/**
 * 反馈类型（Admin/FeedbackType.selectList），现有代码不读取其字段。
 */
public class FeedbackType {
}
