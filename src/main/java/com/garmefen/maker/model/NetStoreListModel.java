package com.garmefen.maker.model;

/**
 * 网络课堂
 */
public class NetStoreListModel extends BaseModel {


}
