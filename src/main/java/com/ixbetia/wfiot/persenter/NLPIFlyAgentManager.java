/*
 * Keeps one AIUI agent, forwards commands to it and passes its events back out. setup creates the
 * agent once with the fixed login params and the shared listener. Every command goes through send,
 * which wraps params and UTF-8 data in an AIUIMessage. The listener tracks the latest state for
 * getState and hands each event to the callback registered last. destory drops the agent; after
 * that, commands answer false and setup may create a new one.
 */
package com.ixbetia.wfiot.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIConstant;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton over the iFlytek AIUI voice agent. Every command answers false while no agent exists,
 * and every agent event reaches the registered callback as a JSONObject.
 */
public class NLPIFlyAgentManager {

    private static volatile NLPIFlyAgentManager manager;
    private static final String AIUI_PARAMS = "{\"login\":{\"appid\":\"YOUR_AIUI_APP_ID\"}}";

    /**
     * The argument is the JSONObject the listener builds for each event.
     */
    public interface NlpResultEventCallback {
        void callResponse(Object jsonObject);
    }

    private AIUIAgent agent;
    /**
     * The last state the agent reported (AIUIConstant.STATE_*).
     */
    private int state;
    private NlpResultEventCallback callback;

    private NLPIFlyAgentManager() {

    }

    public static NLPIFlyAgentManager getInstance() {
        if (manager == null) {
            synchronized (NLPIFlyAgentManager.class) {
                if (manager == null) {
                    manager = new NLPIFlyAgentManager();
                }
            }
        }

        return manager;
    }

    /**
     * Each event becomes {"type", "arg1", "arg2", "info"}; with no callback registered only the
     * state is kept.
     */
    private final AIUIListener listener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            if (event.eventType == AIUIConstant.EVENT_STATE) {
                // Kept before the callback check, so getState stays current even when no one
                // listens.
                state = event.arg1;
            }
            if (callback == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", event.eventType);
                obj.put("arg1", event.arg1);
                obj.put("arg2", event.arg2);
                // info may be null, and JSONObject.put with null removes the key, so the field is
                // then absent.
                obj.put("info", event.info);
                callback.callResponse(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public boolean setup(Context context) {
        if (agent == null) {
            // A second setup keeps the existing agent, and the result is false only when
            // createAgent returned null.
            agent = AIUIAgent.createAgent(context, AIUI_PARAMS, listener);
        }
        return agent != null;
    }

    public boolean destory() {
        if (agent == null) {
            return false;
        }
        agent.destroy();
        agent = null;
        return true;
    }

    public int getState() {
        // 0 while no agent exists, whatever state the last agent reported before destory.
        return agent == null ? 0 : state;
    }

    public void registerCallback(NlpResultEventCallback callback) {
        this.callback = callback;
    }

    public boolean changeLanguageScene(Integer scene) {
        // scene is inlined into the JSON text as is. Example: 2 gives {"global":{"scene":2}}, and
        // a null Integer gives "scene":null.
        return send(AIUIConstant.CMD_SET_PARAMS, "{\"global\":{\"scene\":" + scene + "}}", null);
    }

    public boolean sendMessage(Integer msgType, String params, String data) {
        return send(msgType, params, data);
    }

    /**
     * The page's params are appended to the text data type.
     */
    public boolean sendTextMessage(String sentence, String params) {
        // Example: params "x=1" gives "data_type=text,x=1", while null or empty params give just
        // "data_type=text".
        return send(AIUIConstant.CMD_WRITE, TextUtils.isEmpty(params) ? "data_type=text" : "data_type=text," + params, sentence);
    }

    public boolean startRecord(String params) {
        return send(AIUIConstant.CMD_START_RECORD, params, null);
    }

    public boolean stopRecord() {
        return send(AIUIConstant.CMD_STOP_RECORD, "data_type=audio", null);
    }

    public boolean wakeupAgent() {
        return send(AIUIConstant.CMD_WAKEUP, "", null);
    }

    private boolean send(Integer msgType, String params, String data) {
        if (agent == null) {
            return false;
        }
        // arg1 and arg2 are always 0, and null data stays null rather than becoming an empty
        // array.
        agent.sendMessage(new AIUIMessage(msgType, 0, 0, params, data == null ? null : data.getBytes(StandardCharsets.UTF_8)));
        return true;
    }
}
