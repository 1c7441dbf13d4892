/*
 * Empty subclass of the JPush common service that adds no behaviour of its own.
 */
package com.example.epcr.base.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
