package com.garnorio.market.manager.event;

/**
 * 发现页的活动事件：页面以EventListener标明自己接收活动事件
 */
public class EventManager {

    public interface EventListener {
    }
}
