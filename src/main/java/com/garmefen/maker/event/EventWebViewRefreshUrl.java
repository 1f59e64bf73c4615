package com.garmefen.maker.event;

/**
 * WebView刷新
 */
public class EventWebViewRefreshUrl {
}
