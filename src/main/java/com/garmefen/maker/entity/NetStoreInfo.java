package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * Progress entry for a network upload; fields are public and are read and written directly.
 */
public class NetStoreInfo implements Serializable {
    /**
     * Codes: 0 not started, 1 queued, 2 uploading, 3 done, 4 failed, 5 cancelled.
     */
    public int status;   //0 未开始，1 排队中, 2 上传中，3上传成功, 4上传失败, 5 已取消
    public String name;
    public String time;
}
