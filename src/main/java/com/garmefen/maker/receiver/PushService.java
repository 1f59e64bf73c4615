/*
 * Empty subclass of JPush's JCommonService; all behaviour comes from that base class.
 */
package com.garmefen.maker.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService  extends JCommonService {
}
