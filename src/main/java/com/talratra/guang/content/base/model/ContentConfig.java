/*
 * Serializable content position settings. ContentNetworkController fills them by parsing a server
 * response, and NewsContentService builds them directly. sessionId is the only field reached
 * through accessors.
 */
package com.talratra.guang.content.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * 内容（资讯/视频）位配置
 */
public class ContentConfig implements Serializable {

    public String contentPosId;

    public String contentPosName;

    public String prdId;

    /** 展示的频道，为空时展示全部频道 */
    public List<String> channelIds;

    /** 内容平台，见 {@link ContentConfigPlatform} */
    public String platform;

    public String type;

    public String style;

    /**
     * NewsContentService sets this by parsing the channel string, and gets 0 when it is not
     * numeric.
     */
    public int channelId;

    /** 广告源 */
    public String sourceId;

    private String sessionId;

    public int getChannelId() {
        return channelId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
