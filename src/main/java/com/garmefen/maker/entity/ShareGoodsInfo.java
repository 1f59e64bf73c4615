/*
 * Carries the text, images, link and goods details for one share as a Serializable bean, so the
 * whole object can be passed around as a single value. Every field is a String, and none is
 * checked, trimmed or formatted here. Callers fill the parts through the setters, and readers pull
 * each part out separately.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class ShareGoodsInfo implements Serializable {
    private String shareTitle;
    private String shareText;
    private String imageUrl;
    /**
     * Kept apart from imageUrl; nothing here relates the two, checks that either is set, or
     * prefers one over the other.
     */
    private String imagePath;
    private String url;
    /**
     * Unlike goodsCodeUrl and the goods fields below, this one has a getter but no setter.
     */
    private String storeCodeUrl;
    private String goodsCodeUrl;
    private String goodsName;
    /**
     * Both prices stay as raw strings, so any numeric comparison, rounding or currency formatting
     * is left to the caller.
     */
    private String goodsMarketprice;
    private String goodsSourcePrice;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStoreCodeUrl() {
        return storeCodeUrl;
    }

    public void setGoodsCodeUrl(String goodsCodeUrl) {
        this.goodsCodeUrl = goodsCodeUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsMarketprice(String goodsMarketprice) {
        this.goodsMarketprice = goodsMarketprice;
    }

    public void setGoodsSourcePrice(String goodsSourcePrice) {
        this.goodsSourcePrice = goodsSourcePrice;
    }

    public String getGoodsCodeUrl() {
        return goodsCodeUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsMarketprice() {
        return goodsMarketprice;
    }

    public String getGoodsSourcePrice() {
        return goodsSourcePrice;
    }
}
