package com.garnorio.market.manager;

/**
 * 首页专题：首页加载后取一次（"v3.topic.homeList"），结果缓存见RemoteDataManager
 */
public class TopicManager extends RemoteDataManager {

    private static final TopicManager INSTANCE = new TopicManager();

    public static TopicManager getInstance() {
        return INSTANCE;
    }

    public void requestTopics() {
        request();
    }

    @Override
    protected String getMethod() {
        return "v3.topic.homeList";
    }
}
