package com.garmefen.maker.utils.easeui;

/**
 * 一个表情：图标资源、文字代码、类型
 */
public class EaseEmojicon {

    private final int icon;
    private final String emojiText;
    private final Type type;

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        /** 普通表情 */
        NORMAL,
        /** 删除键 */
        DELETE
    }
}
