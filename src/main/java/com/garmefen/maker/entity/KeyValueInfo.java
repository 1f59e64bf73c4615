package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * 竞赛详情 arr_info 的条目，现有代码不读取其字段。
 */
public class KeyValueInfo implements Serializable {
}
