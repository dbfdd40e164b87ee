package com.tuya.smart.speech.bean;

/**
 * The body of a reply pushed over the voice channel: request.tts.text is the text to show.
 */
public class AsrMsgResultBean {
    /**
     * Read as request.tts.text. Any level may be null when the pushed body lacks it.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Wraps the tts part of the reply.
     */
    public static class Request {
        private Tts tts;

        public Tts getTts() {
            return tts;
        }

        public void setTts(Tts tts) {
            this.tts = tts;
        }
    }

    /**
     * Holds the text to show for the reply.
     */
    public static class Tts {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
