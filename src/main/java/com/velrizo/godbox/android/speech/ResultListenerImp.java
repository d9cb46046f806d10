/*
 * Turns speech input into smart-home actions and speaks a reply through the TtsUtil obtained in
 * the constructor. Raw recognizer text enters onResultText, which strips filler words, moves the
 * open/close verb to the end, and tries a scene, then a stored command, before passing the text to
 * UnderstanderListenerImp.understandText. A JSON object of semantic fields enters smartControl,
 * which turns it into a slot map for findCmd. findCmd matches slot combinations in a fixed
 * priority order and either sends a command through NettyScoketClientHandler, schedules it through
 * MainActivity, or hands a radio query on. The fields roomName, roomId and target persist between
 * calls, so later short utterances depend on earlier ones, while the delay fields are reset at
 * each findCmd call.
 */
package com.velrizo.godbox.android.speech;

import android.content.Context;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.socket.NettyScoketClientHandler;
import com.velrizo.godbox.android.util.ChineseToArabicUtil;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.godbox.android.util.SenceUtil;
import com.velrizo.smartplus.dao.CommandDao;
import com.velrizo.smartplus.dao.SceneCommandDao;
import com.velrizo.smartplus.domain.Command;
import com.velrizo.smartplus.domain.Scene;
import com.velrizo.smartplus.domain.SceneCommand;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.iflytek.cloud.SpeechError;
import com.iflytek.speech.util.ResultListener;
import com.iflytek.speech.util.Speech;
import com.iflytek.speech.util.TtsListener;
import com.iflytek.speech.util.TtsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: ResultListenerImp.java
 * @Package com.velrizo.godbox.android.speech
 * @Description: 讯飞语音回调类
 */
public class ResultListenerImp implements ResultListener {
    private static Logger logger = LoggerFactory.getLogger(ResultListenerImp.class);

    /**
     * After a failed room lookup in findCmd this returns the negative lookup result, while
     * roomName still holds the previous room.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Empty until a room lookup succeeds or setRoomName is called; findCmd puts it in front of
     * replies in the type-and-action and action-only branches, and playCurrentLoc reports it.
     */
    private String roomName = "";
    private int roomId;

    /**
     * Slot-map keys read by findCmd and getData; smartControl wraps each JSON field name in angle
     * brackets, so a field named target reaches findCmd as the key "<target>".
     */
    String G_KEY = "<goto>";
    String F_KEY = "<addressF>";
    String R_KEY = "<addressR>";
    String T_KEY = "<target>";
    String A_KEY = "<action>";
    String E_KEY = "<execute>";
    String C_KEY = "<command>";
    String C_PLAY = "<play>";
    String C_MUSIC = "<music>";
    String TSS_KEY = "<timeSS>";
    String TTS_KEY = "<timeStart>";
    String TTE_KEY = "<timeEnd>";
    String CALL_KEY = "<ghCallKey>";
    String RADIO_KEY = "<radioName>";
    String WAKEUP = "<wakeUPCmd>";
    String WAKEC = "<wakeCancel>";
    String WK = "w";
    TtsUtil tts;
    CommandDao commandDao;
    /**
     * Last device type heard; it survives between findCmd calls so an utterance carrying only an
     * action is looked up as target plus action.
     */
    String target = "";
    /**
     * Delay state: isTime, dlTime and dlTimeStr are cleared at the start of every findCmd call and
     * filled only when time slots are present, then read by the later branches of the same call.
     */
    boolean isTime = false;
    String dlTimeStr = "";
    int dlTime = 0;
    Context context;
    SpeakingFinished listener = null;
    UnderstanderListenerImp understanderListenerImp;

    /**
     * Registers this object as the TTS result listener and selects the cloud engine with its
     * parameters before anything is spoken; the understander receives this instance so it keeps a
     * reference back to it.
     */
    public ResultListenerImp(Context context) {
        this.context = context;
        tts = Speech.getTtsInstance(context);
        tts.regResultListener(this);
        tts.setEngine("cloud");
        tts.setParam();
        commandDao = new CommandDao(context);
        understanderListenerImp = new UnderstanderListenerImp(context, this);
    }

    /**
     * The TTS and recognizer callbacks with empty bodies ignore their events; spoken replies come
     * only from findCmd, onResultText, onError and playCurrentLoc.
     */
    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onBufferProgress(int progress, int beginPos, int endPos,
                                 String info) {

    }

    @Override
    public void onSpeakProgress(int progress, int beginPos, int endPos) {

    }

    @Override
    public void onCompleted(String error) {

    }

    /**
     * Slot-map results arriving on this callback are ignored; slot maps reach findCmd through
     * smartControl or a direct call.
     */
    @Override
    public void onResult(Map<String, String> slots, String raw) {

    }

    /**
     * Reads one slot and normalizes it for command lookup: an action loses 闭 and 打, so "打开"
     * becomes "开" and "关闭" becomes "关", with "摄氏度" turned into "℃"; a target loses 开 and 关; a
     * start time has 两 replaced by 二 for ChineseToArabicUtil. A failing map lookup is printed and
     * leaves the result null.
     */
    public String getData(Map<String, String> slots, String key) {
        String result = null;
        try {
            result = slots.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (key.equals(A_KEY)) {
            result = result.replace("闭", "").replace("打", "");
            result = result.replace("摄氏度", "℃");
        }
        if (key.equals(T_KEY)) {
            result = result.replace("开", "").replace("关", "");
        }
        if (key.equals(TTS_KEY)) {
            result = result.replace("两", "二");
        }
        return result;
    }

    /**
     * Checks slots in priority order: full radio list, named radio, optional time prefix, then
     * scene, room switch or device commands, and finally speaks reply. When no branch matches, the
     * default retry prompt is spoken.
     */
    public void findCmd(Map<String, String> slots) {
        isTime = false;
        dlTime = 0;
        String reply = "没有听清楚请在说一遍";
        String stime = "";
        String etime = "";
        dlTimeStr = "";
        //检查电台控制语句
        if (slots.containsKey("<radioKeySS>") && slots.containsKey("<radioKeyE>") || slots.containsKey("<radioKeyEE>") && slots.containsKey("<radioKeyE>")) {
            try {
                JSONObject radioQuery = new JSONObject();
                radioQuery.put("service", "musicRadio");
                String text = "所有频道";
                radioQuery.put("text", text);
                JSONObject slotsObject = new JSONObject();
                slotsObject.put("radioKey", "频道");
                slotsObject.put("allKey", "所有");
                JSONObject semanticObject = new JSONObject();
                semanticObject.put("slots", slotsObject);
                radioQuery.put("semantic", semanticObject);
                understanderListenerImp.musicRadio(radioQuery);
            } catch (JSONException e) {
            }
            return;
        }
        //检查电台识别语句
        if (slots.containsKey(RADIO_KEY)) {
            try {
                JSONObject radioQuery = new JSONObject();
                radioQuery.put("service", "musicRadio");
                String text = getData(slots, RADIO_KEY) + "频道";
                radioQuery.put("text", text);
                JSONObject slotsObject = new JSONObject();
                slotsObject.put("radioKey", "频道");
                slotsObject.put("content", getData(slots, RADIO_KEY));
                JSONObject semanticObject = new JSONObject();
                semanticObject.put("slots", slotsObject);
                radioQuery.put("semantic", semanticObject);
                understanderListenerImp.musicRadio(radioQuery);
            } catch (JSONException e) {
            }
            return;
        }

        // An end unit plus at least one start slot sets the delay without returning, so the
        // command branches below run with isTime true. Example: timeSS "十" and timeEnd "小时" give
        // dlTimeStr "十小时后" and dlTime equal to the converted "十" times 60; any other unit uses the
        // converted number unchanged.
        if ((slots.containsKey(TSS_KEY)
                || slots.containsKey(TTS_KEY))
                && slots.containsKey(TTE_KEY)) {
            isTime = true;
            etime = getData(slots, TTE_KEY);
            if (slots.containsKey(TSS_KEY)) {
                stime = getData(slots, TSS_KEY);
            }
            if (slots.containsKey(TTS_KEY)) {
                String sttime = getData(slots, TTS_KEY);
                // "半" becomes "三拾" and the unit is forced to "分钟", so "半小时" skips the times-60
                // step and is read as the converted "三拾" in minutes.
                if (sttime.equals("半")) {
                    sttime = "三拾";
                    etime = "分钟";
                }
                stime = stime + sttime;
            }
            dlTimeStr = stime + etime + "后";
            if (etime.equals("小时")) {
                dlTime = ChineseToArabicUtil.cnNumericToArabic(stime, true) * 60;
            } else {
                dlTime = ChineseToArabicUtil.cnNumericToArabic(stime, true);
            }
        }

        // Scene control needs both the execute and command slots and takes precedence over every
        // room and device branch. A delayed scene goes to speechDelayedExe; an immediate one is
        // sent with type "2" and its sub-commands are shown, and the reply is spoken even when
        // MainActivity has no instance.
        if (slots.containsKey(E_KEY)
                && slots.containsKey(C_KEY)) { //场景控制
            String command = this.getData(slots, C_KEY);
            Scene scene = commandDao.getSceneOne(command, CommonUtil.getDefaultUser(context));
            if (scene != null) {
                String senceCmd = SenceUtil.buildSenceCmd(scene.getCommand(), GPhoneApplication.getInstance());
                if (isTime) {
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().speechDelayedExe(senceCmd, 0, dlTime);
                    }
                    reply = dlTimeStr + "执行" + command;
                } else {
                    NettyScoketClientHandler.buildCmdSend("1", senceCmd, "2");
                    SceneCommandDao sceneCommandDao = new SceneCommandDao(GPhoneApplication.getInstance());
                    List<SceneCommand> sceneCommands = sceneCommandDao.getSceneCommandsNS(command);
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().showSceneExecute(sceneCommands, command);
                    }
                    reply = command + "开始执行";
                }
            } else {
                reply = "您说的是" + command + "没有找到这样的情景哦";
            }
        } else {
            // Goto with floor and room behaves the same as goto with room: only the room is looked
            // up, and a result above -1 counts as found.
            if (slots.containsKey(G_KEY)
                    && slots.containsKey(F_KEY)
                    && slots.containsKey(R_KEY)) {//切换房间
                String room = getData(slots, R_KEY);
                roomId = commandDao.getLocationId(room);
                if (roomId > -1) {
                    roomName = room;
                    reply = "已经切换到" + room;
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().speekChangLoc();
                    }
                } else {
                    reply = "没有找到" + room;
                }
            } else if (slots.containsKey(G_KEY)
                    && slots.containsKey(F_KEY)) {//切换楼层
                getData(slots, F_KEY);
            } else if (slots.containsKey(G_KEY)
                    && slots.containsKey(R_KEY)) {//切换房间
                String room = getData(slots, R_KEY);
                roomId = commandDao.getLocationId(room);
                if (roomId > -1) {
                    roomName = room;
                    reply = "已经切换到" + room;
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().speekChangLoc();
                    }
                } else {
                    reply = "没有找到" + room;
                }
            } else if (slots.containsKey(F_KEY) && slots.containsKey(R_KEY)
                    && slots.containsKey(T_KEY) && slots.containsKey(A_KEY)) {
                String addressF = getData(slots, F_KEY);
                String addressR = getData(slots, R_KEY);
                String deviceType = getData(slots, T_KEY);
                target = deviceType;
                String action = getData(slots, A_KEY);
                String all = addressF + addressR + deviceType + action;
                Command cmd = commandDao.getCommandBySoundKey(deviceType + action);
                if (cmd != null) {
                    // Node info is "flag$command$name"; immediate sends use type "1", delayed ones
                    // pass the same string to speechDelayedExe.
                    String nodeInfo = cmd.getNodeFlag() + "$" + cmd.getCommand() + "$" + cmd.getNodeName();
                    if (isTime) {
                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().speechDelayedExe(nodeInfo, 0, dlTime);
                        }
                        reply = dlTimeStr + "执行" + all;
                    } else {
                        NettyScoketClientHandler.buildCmdSend("1", nodeInfo, "1");
                        reply = all;
                    }
                } else {
                    reply = "您说的是" + addressF + addressR + deviceType + action + "没有找到这样的命令哦";
                }
            } else {
                // The room updates roomName only when found, but the command lookup runs either
                // way, and the reply uses the spoken room rather than roomName.
                if (slots.containsKey(R_KEY)
                        && slots.containsKey(T_KEY)
                        && slots.containsKey(A_KEY)) {
                    String room = getData(slots, R_KEY);
                    roomId = commandDao.getLocationId(room);
                    if (roomId > -1) {
                        roomName = room;
                    }
                    String deviceType = getData(slots, T_KEY);
                    target = deviceType;
                    String action = getData(slots, A_KEY);
                    Command cmd = commandDao.getCommandBySoundKey(deviceType + action);
                    if (null != cmd) {
                        String nodeInfo = cmd.getNodeFlag() + "$" + cmd.getCommand() + "$" + cmd.getNodeName();
                        if (isTime) {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().speechDelayedExe(nodeInfo, 0, dlTime);
                            }
                            reply = dlTimeStr + "执行" + room + deviceType + action;
                        } else {
                            NettyScoketClientHandler.buildCmdSend("1", nodeInfo, "1");
                            reply = room + deviceType + action;
                        }
                    } else {
                        reply = "您说的是" + room + deviceType + action + "没有找到这样的命令哦";
                    }
                } else if (slots.containsKey(T_KEY)
                        && slots.containsKey(A_KEY)) {
                    String deviceType = getData(slots, T_KEY);
                    target = deviceType;
                    String action = getData(slots, A_KEY);
                    Command cmd = commandDao.getCommandBySoundKey(deviceType + action);
                    if (cmd != null) {
                        String nodeInfo = cmd.getNodeFlag() + "$" + cmd.getCommand() + "$" + cmd.getNodeName();
                        if (isTime) {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().speechDelayedExe(nodeInfo, 0, dlTime);
                            }
                            reply = dlTimeStr + "执行" + roomName + deviceType + action;
                        } else {
                            NettyScoketClientHandler.buildCmdSend("1", nodeInfo, "1");
                            reply = roomName + deviceType + action;
                        }
                    } else {
                        reply = "您说的是" + deviceType + action + "没有找到这样的命令哦";
                    }
                } else if (slots.containsKey(A_KEY)) {
                    String action = getData(slots, A_KEY);
                    Command cmd = commandDao.getCommandBySoundKey(target + action);
                    if (cmd != null) {
                        String nodeInfo = cmd.getNodeFlag() + "$" + cmd.getCommand() + "$" + cmd.getNodeName();
                        if (isTime) {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().speechDelayedExe(nodeInfo, 0, dlTime);
                            }
                            reply = dlTimeStr + "执行" + roomName + target + action;
                        } else {
                            NettyScoketClientHandler.buildCmdSend("1", nodeInfo, "1");
                            reply = roomName + target + action;
                        }
                    } else {
                        reply = "您说的是" + action + "没有找到这样的命令哦";
                    }
                }


            }
        }

        // Reached by every path except the two radio returns, so each of those paths speaks
        // exactly one reply.
        speaking(reply);
    }

    /**
     * Error code 23108 gets its own prompt; every other error speaks the default retry prompt.
     * Both go through the gated speaking method.
     */
    @Override
    public void onError(SpeechError error) {
        String txt;
        if (23108 == error.getErrorCode()) {
            txt = "识别出现错误哦确定是否下载离线资源或是否设置家居设备";
        } else {
            txt = "没有听清楚请在说一遍";
        }
        speaking(txt);
    }

    /**
     * Reports roomName, falling back to a no-default-location message when it is null or empty.
     */
    public void playCurrentLoc() {
        String locName = roomName;
        String reply = "";
        if (locName != null && locName.length() > 0) {
            reply = "当前位置是" + locName;
        } else {
            reply = "当前没有默认位置";
        }
        speaking(reply);
    }

    /**
     * Speaks only while CommonUtil.getMLbbState is true, so replies from findCmd, onError and
     * playCurrentLoc can be silent; speakingTxt below skips that check.
     */
    public void speaking(String txt) {
        if (CommonUtil.getMLbbState(GPhoneApplication.getInstance())) {
            tts.speaking(txt);
        }

    }

    public void speakingTxt(String txt) {
        tts.speaking(txt);

    }


    /**
     * Passes the caller's TtsListener straight to tts.speakingFirst, unlike the other speaking
     * methods.
     */
    public void speakingFirst(String txt, TtsListener listener) {
        tts.speakingFirst(txt, listener);

    }

    /**
     * Stores the listener in the field before speaking, replacing any listener stored earlier.
     */
    public void speakingTxt(String txt, SpeakingFinished listener) {
        this.listener = listener;
        tts.speaking(txt);

    }

    public void setSpeakingTxtlistener(SpeakingFinished listener) {
        this.listener = listener;
    }

    @Override
    public void onResultText(JSONObject result, String content) {
        // 识别结果带标点（asr_ptt=1），先去掉
        content = content.replaceAll("\\p{P}", "");
        content = content.replace("可以", "");
        content = content.replace("可以吗", "");
        content = content.replace("好吗", "");
        content = content.replace("吗", "");
        content = content.replace("了", "");
        if (content.contains("帮我")) {
            content = content.replace("帮我", "");
        }
        // "我想要" is checked before "我想" so the whole phrase goes; the reverse order would leave a
        // stray 要 in front of the command.
        if (content.contains("我想要")) {
            content = content.replace("我想要", "");
        }
        if (content.contains("我想")) {
            content = content.replace("我想", "");
        }
        if (content.contains("我要")) {
            content = content.replace("我要", "");
        }
        // cmdContent is the lookup key with the verb moved to the end. Example: "打开客厅灯" becomes
        // "客厅灯开". When 开 sits in the middle, every 开 is removed before one is appended.
        String cmdContent = content;
        // 打开类指令：去掉动词后以“开”结尾
        if (content.contains("开") || content.contains("打开")) {
            if (content.startsWith("打开") || content.endsWith("打开")) {
                cmdContent = content.replace("打开", "");
            } else {
                cmdContent = content.replace("开", "");
            }
            cmdContent = cmdContent + "开";
        }
        // 关闭类指令：去掉动词后以“关”结尾
        if (content.contains("观") || content.contains("关闭") || content.contains("关")) {
            if (content.startsWith("关闭") || content.endsWith("关闭")) {
                cmdContent = content.replace("关闭", "");
            } else if (content.startsWith("关") || content.endsWith("关")) {
                cmdContent = content.replace("关", "");
            } else if (content.startsWith("观") || content.endsWith("观")) {
                cmdContent = content.replace("观", "");
            }
            cmdContent = cmdContent + "关";
        }
        // A leading "执行" overrides both verb rewrites and uses content without that word as the
        // key.
        if (content.startsWith("执行")) {
            cmdContent = content.replace("执行", "");
        }
        // A non-empty scene command is sent with type "2"; otherwise a stored command is sent with
        // a trailing "$0" and type "1"; otherwise the cleaned content, not cmdContent, goes to
        // understandText. Any exception is swallowed, so nothing is sent or spoken.
        try {
            String senceCmd = SenceUtil.buildSenceCmd(cmdContent, GPhoneApplication.getInstance());
            if (senceCmd.length() > 0) {
                NettyScoketClientHandler.buildCmdSend("1", senceCmd, "2");
                speakingTxt("执行" + cmdContent);
            } else {
                Command cmd = commandDao.getCommandBySoundKey(cmdContent);
                if (cmd != null) {
                    NettyScoketClientHandler.buildCmdSend("1", cmd.getNodeFlag() + "$" + cmd.getCommand() +
                            "$" + cmd.getNodeName() + "$" + "0", "1");
                    speakingTxt("执行" + cmdContent);
                } else {
                    // 不是命令：交给语义理解
                    understanderListenerImp.understandText(content);
                }
            }

        } catch (Exception e) {
        }


    }


    // 将语义结果的各字段转换为 <key> 形式后查找命令
    public void smartControl(JSONObject jsonObject) {
        // Every JSON field becomes an angle-bracket slot key for findCmd. A JSONException instead
        // speaks an error phrase directly through tts, bypassing the gate in speaking.
        Map<String, String> mapJson = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        try {
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                mapJson.put("<" + key + ">", jsonObject.getString(key));
            }
            this.findCmd(mapJson);
        } catch (JSONException e) {
            // 数据分析错误
            tts.speaking("数据分析错误");
        }
    }


}
