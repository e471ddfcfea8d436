// Stand-in for the iFlytek AIUI SDK's AIUIConstant: the event, state and command codes in use.
package com.iflytek.aiui;

public class AIUIConstant {
    public static final int EVENT_STATE = 3;
    public static final int EVENT_CMD_RETURN = 8;

    public static final int STATE_READY = 2;
    public static final int STATE_WORKING = 3;

    public static final int CMD_WRITE = 2;
    public static final int CMD_WAKEUP = 7;
    public static final int CMD_SET_PARAMS = 10;
    public static final int CMD_START_RECORD = 22;
    public static final int CMD_STOP_RECORD = 23;
}
