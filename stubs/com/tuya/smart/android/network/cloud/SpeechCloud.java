// Stand-in for the Tuya cloud's speech part: recognition, smart-home commands, the voice guide and the voice push channel.
// Speech recognition can't be rebuilt here: the recognition answers with the text that a test says was spoken into the
// microphone (speak), once, for the next recording that reaches it as a WAV file, and with nothing when none was spoken.
// A command "turn on <device>" / "turn off <device>" of the current home publishes the device's switch dp through the
// device API (tuya.m.device.dp.publish) and answers a reply; other text answers "not understood".
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class SpeechCloud {
    /** The host of the cloud's speech recognition for uploaded WAV files. */
    public static final String ASR_HOST = "asr.cloud.tuya.com";
    public static final String NOT_UNDERSTOOD = "Sorry, I did not understand that.";

    private static final Pattern SWITCH = Pattern.compile("turn (on|off) (?:the )?(.+)", Pattern.CASE_INSENSITIVE);
    private static final Map<TuyaCloud, SpeechCloud> instances = new java.util.WeakHashMap<>();

    private final TuyaCloud cloud;
    private String spoken;
    private byte[] lastRecording;
    /** The subscribers of the voice push channel (ITuyaGetBeanCallback), which get the replies of uploaded speech. */
    private final List<com.tuya.smart.sdk.api.ITuyaGetBeanCallback> channel = new ArrayList<>();

    private SpeechCloud(TuyaCloud cloud) {
        this.cloud = cloud;
    }

    static void install(TuyaCloud cloud) {
        final SpeechCloud s = new SpeechCloud(cloud);
        cloud.addApi("tuya.m.voice.audio.recognize", p -> s.recognize((byte[]) p.getPostData().get("audio")));
        cloud.addApi("tuya.m.voice.command.execute", p -> s.execute((String) p.getPostData().get("text"),
                Long.parseLong(String.valueOf(p.getPostData().get("homeId")))));
        cloud.addApi("tuya.m.voice.command.send", p -> {
            JSONObject reply = s.execute((String) p.getPostData().get("text"),
                    Long.parseLong(String.valueOf(p.getPostData().get("homeId"))));
            if (NOT_UNDERSTOOD.equals(reply.getString("dmText"))) {
                throw new TuyaCloud.CloudException("VOICE_NOT_UNDERSTOOD", NOT_UNDERSTOOD);
            }
            return reply.getString("dmText");
        });
        cloud.addApi("tuya.m.voice.todo.list", p -> {
            JSONArray list = new JSONArray();
            list.add(dic("https://images.tuyacn.com/smart/voice/switch.png", "Turn on the socket", "Turn off the light"));
            list.add(dic("", "Turn on the bedroom light"));
            return list;
        });
        cloud.addApi("tuya.m.voice.guide.list", p -> {
            JSONObject guide = new JSONObject();
            guide.put("voiceList", Arrays.asList("Turn on the socket", "Turn off the socket"));
            return guide;
        });
        synchronized (instances) {
            instances.put(cloud, s);
        }
    }

    private static JSONObject dic(String url, String... phrases) {
        JSONObject dic = new JSONObject();
        dic.put("url", url);
        dic.put("dics", Arrays.asList(phrases));
        return dic;
    }

    /** The speech part of the current cloud. */
    public static SpeechCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (instances) {
            return instances.get(cloud);
        }
    }

    /** Test hook: what the user says into the microphone next. */
    public synchronized void speak(String text) {
        spoken = text;
    }

    /** The last WAV recording that reached the recognition. */
    public synchronized byte[] lastRecording() {
        return lastRecording;
    }

    public synchronized void subscribe(com.tuya.smart.sdk.api.ITuyaGetBeanCallback callback) {
        channel.add(callback);
    }

    public synchronized void unsubscribe(com.tuya.smart.sdk.api.ITuyaGetBeanCallback callback) {
        channel.remove(callback);
    }

    /** Recognises a WAV recording: {"asrText": what was spoken, or ""}. */
    synchronized String recognize(byte[] wav) throws TuyaCloud.CloudException {
        if (wav == null || wav.length <= 44 || !"RIFF".equals(new String(wav, 0, 4)) || !"WAVE".equals(new String(wav, 8, 4))) {
            throw new TuyaCloud.CloudException("AUDIO_FORMAT_ERROR", "The audio is no WAV recording");
        }
        lastRecording = wav;
        JSONObject answer = new JSONObject();
        // Only the RIFF and WAVE markers and the length are checked; the sound itself is never
        // read, so any valid WAV gets the text set by speak, unlike a real recognition service,
        // which transcribes the recorded audio.
        answer.put("asrText", spoken == null ? "" : spoken);
        spoken = null;
        return answer.toJSONString();
    }

    /** Runs a spoken command for the home: {"dmText": reply, "keepSession": whether the assistant waits for an answer}. */
    JSONObject execute(String text, long homeId) throws TuyaCloud.CloudException {
        JSONObject reply = new JSONObject();
        reply.put("dmText", NOT_UNDERSTOOD);
        reply.put("keepSession", false);
        Matcher m = SWITCH.matcher(text == null ? "" : text.trim());
        JSONObject home = FamilyCloud.get().homeJson(homeId);
        if (!m.matches() || home == null) {
            return reply;
        }
        String name = m.group(2);
        for (Object d : home.getJSONArray("deviceList")) {
            JSONObject device = (JSONObject) d;
            if (name.equalsIgnoreCase(device.getString("name"))) {
                String dp = switchDp(device);
                if (dp == null) {
                    reply.put("dmText", device.getString("name") + " has no switch.");
                    return reply;
                }
                boolean on = "on".equalsIgnoreCase(m.group(1));
                ApiParams publish = new ApiParams("tuya.m.device.dp.publish", "1.0");
                publish.putPostData("devId", device.getString("devId"));
                publish.putPostData("dps", "{\"" + dp + "\":" + on + "}");
                cloud.request(publish);
                reply.put("dmText", "OK, " + device.getString("name") + " is " + (on ? "on" : "off") + ".");
                return reply;
            }
        }
        reply.put("dmText", "Which device do you mean? There is no " + name + " in your home.");
        reply.put("keepSession", true);
        return reply;
    }

    /** The id of the device's first boolean dp whose code starts with "switch", else null. */
    private static String switchDp(JSONObject device) {
        JSONArray schema = JSONArray.parseArray(device.getString("schema"));
        for (Object o : schema == null ? new JSONArray() : schema) {
            JSONObject dp = (JSONObject) o;
            if (dp.getString("code").startsWith("switch") && "bool".equals(dp.getJSONObject("property").getString("type"))) {
                return dp.getString("id");
            }
        }
        return null;
    }

    /** Answers uploads to the recognition host: the recognised text, and later the command's reply on the push channel. */
    public static Response asr(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!ASR_HOST.equals(request.url().host())) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
        }
        final SpeechCloud s = get();
        String body;
        try {
            body = s.recognize(buffer.readByteArray());
        } catch (TuyaCloud.CloudException e) {
            body = "{\"asrText\":\"\"}";
        }
        final String text = JSONObject.parseObject(body).getString("asrText");
        final String homeId = request.url().queryParameter("homeId");
        if (!text.isEmpty()) {
            TuyaCloud.later(() -> s.push(text, Long.parseLong(homeId)));
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /** Runs the recognised text and pushes the reply as a SpeechTTSBean to the channel's subscribers. */
    private void push(String text, long homeId) {
        JSONObject reply;
        try {
            reply = execute(text, homeId);
        } catch (TuyaCloud.CloudException e) {
            reply = new JSONObject();
            reply.put("dmText", e.getMessage());
        }
        com.tuya.smart.sdk.bean.SpeechTTSBean bean = new com.tuya.smart.sdk.bean.SpeechTTSBean();
        bean.setKeepSession(reply.getBooleanValue("keepSession"));
        JSONObject tts = new JSONObject();
        tts.put("text", reply.getString("dmText"));
        JSONObject request = new JSONObject();
        request.put("tts", tts);
        JSONObject body = new JSONObject();
        body.put("request", request);
        bean.setRequestBody(body.toJSONString());
        List<com.tuya.smart.sdk.api.ITuyaGetBeanCallback> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(channel);
        }
        for (com.tuya.smart.sdk.api.ITuyaGetBeanCallback callback : subscribers) {
            callback.onResult(bean);
        }
    }
}
