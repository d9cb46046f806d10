/*
 * Turns recognizer and understander result JSON into plain values: dictation text, a grammar slot
 * map, or a JSONObject. Every method catches parse failures, prints the stack trace and returns an
 * empty value instead of throwing, so callers need no null check.
 */
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析语音识别与语义理解的 JSON 结果
 */
public class JsonParser {

    /**
     * 听写结果：拼接 ws[i].cw[0].w，例如
     * {"ws":[{"cw":[{"w":"打开"}]},{"cw":[{"w":"客厅灯"}]}]} 得到 "打开客厅灯"。
     * 结果无法解析时返回 ""，不返回 null。
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used; a word with an empty cw array
                // throws, and the whole result becomes "".
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return ret.toString();
    }

    /**
     * 语法识别结果：ws[i].slot 为槽名，cw[0].w 为词，得到 "<槽名>" -> 词，例如
     * {"ws":[{"slot":"<target>","cw":[{"w":"空调"}]}]} 得到 {"<target>"="空调"}。
     * 没有 slot 的词不放入；结果无法解析时返回空 Map。
     */
    public static Map<String, String> parseGrammarCloud(String json) {
        Map<String, String> slots = new HashMap<String, String>();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.getJSONObject(i);
                String slot = word.optString("slot");
                if (slot.length() == 0) {
                    continue;
                }
                // A bare slot name such as target is wrapped to <target>, so keys carry brackets
                // whether or not the JSON included them.
                if (!slot.startsWith("<")) {
                    slot = "<" + slot + ">";
                }
                slots.put(slot, word.getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // Unlike the dictation parser, slots stored before the failing word are kept, so a
            // partial map can be returned.
            e.printStackTrace();
        }
        return slots;
    }

    /**
     * 语义理解结果：返回结果字符串对应的 JSONObject，无法解析时返回空对象，不返回 null。
     */
    public static JSONObject parseUnderstander(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
