package com.soldalix.petcircle.utils.eventbus;

/**
 * 描述: EventBus 消息
 * msgType: 105 登录失效, 107 微信授权Token, 108 微信授权失败, 109 微信用户信息, 112 登录成功, 113 已分享,
 * 115 发布帖子, 116 宠物档案已保存, 117 帖子已删除, 118 帖子已编辑, 119 已编辑的帖子关闭
 */
public class EventMessage {

    private int msgType;
    private Object content;

    public EventMessage() {
    }

    public EventMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
