/*
 * Event object carrying one int, the new state of the SMS notification switch.
 */
package com.dorsavia.lianhuacertification.event;

/**
 * 短信通知开关变更事件：1 打开，0 关闭
 */
public class OpenSendMsgEvent {

    private int type;

    public OpenSendMsgEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
