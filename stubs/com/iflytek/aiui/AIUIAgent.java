// Stand-in for the iFlytek AIUI SDK's AIUIAgent: no cloud service, speech or language
// understanding. It reports the ready state on creation and the working state on wake-up, and
// answers every command with an EVENT_CMD_RETURN whose arg1 is the command and whose info echoes
// the command's params and data text. Events are delivered on the caller's thread.
package com.iflytek.aiui;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AIUIAgent {
    private final AIUIListener listener;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(listener);
        listener.onEvent(new AIUIEvent(AIUIConstant.EVENT_STATE, AIUIConstant.STATE_READY, 0, ""));
        return agent;
    }

    public void sendMessage(AIUIMessage msg) {
        if (msg.msgType == AIUIConstant.CMD_WAKEUP) {
            listener.onEvent(new AIUIEvent(AIUIConstant.EVENT_STATE, AIUIConstant.STATE_WORKING, 0, ""));
        }
        String data = msg.data == null ? "" : new String(msg.data, StandardCharsets.UTF_8);
        String info = "{\"params\":" + JSONObject.quote(msg.params) + ",\"data\":" + JSONObject.quote(data) + "}";
        listener.onEvent(new AIUIEvent(AIUIConstant.EVENT_CMD_RETURN, msg.msgType, 0, info));
    }

    /** Nothing is held open here, so there is nothing to release. */
    public void destroy() {
    }
}
