package com.garnorio.market.network.amap.request;

/**
 * 第三方广告的广告位
 */
public class AdReqInfo {

    /** 网游页头部横幅 */
    public static final String GAME_BANNER = "game_banner";
    /** 启动页开屏 */
    public static final String INVITE = "invite";
}
