// Stand-in for the iFlytek AIUI SDK's AIUIMessage: a command sent to the agent.
package com.iflytek.aiui;

public class AIUIMessage {
    final int msgType;
    final String params;
    final byte[] data;

    /** arg1 and arg2 are part of the SDK's call shape; the stand-in has no use for them. */
    public AIUIMessage(int msgType, int arg1, int arg2, String params, byte[] data) {
        this.msgType = msgType;
        this.params = params;
        this.data = data;
    }
}
