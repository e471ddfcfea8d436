// Stand-in for the iFlytek AIUI SDK's AIUIEvent: what the agent reports to its listener.
package com.iflytek.aiui;

public class AIUIEvent {
    public final int eventType;
    public final int arg1;
    public final int arg2;
    public final String info;

    AIUIEvent(int eventType, int arg1, int arg2, String info) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.info = info;
    }
}
