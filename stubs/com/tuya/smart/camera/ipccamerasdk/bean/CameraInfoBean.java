// Stand-in for the Tuya camera SDK's CameraInfoBean: written from its callers in this app; the cloud stand-in fills it.
package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.List;

/** What the cloud tells about reaching a camera: its P2P id and password, the P2P configuration and its audio abilities. */
public class CameraInfoBean {
    private String id;
    private String p2pId;
    private String password;
    private int p2pSpecifiedType;
    private int videoNum;
    private P2pConfig p2pConfig;
    private AudioAttributes audioAttributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getP2pSpecifiedType() {
        return p2pSpecifiedType;
    }

    public void setP2pSpecifiedType(int p2pSpecifiedType) {
        this.p2pSpecifiedType = p2pSpecifiedType;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public static class P2pConfig {
        private String initStr;
        private String p2pKey;
        private Object ices;

        public String getInitStr() {
            return initStr;
        }

        public void setInitStr(String initStr) {
            this.initStr = initStr;
        }

        public String getP2pKey() {
            return p2pKey;
        }

        public void setP2pKey(String p2pKey) {
            this.p2pKey = p2pKey;
        }

        public Object getIces() {
            return ices;
        }

        public void setIces(Object ices) {
            this.ices = ices;
        }
    }

    public static class AudioAttributes {
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }

        public void setHardwareCapability(List<Integer> hardwareCapability) {
            this.hardwareCapability = hardwareCapability;
        }
    }
}
