// Stand-in for the camera SDK's bean of a camera's resolution dp (ipc_res_change): its message, "width*height",
// and the video resolutions it offers (restype: the clarity, newres: "width*height").
package com.calverex.smart.android.camera.sdk.bean;

import java.util.List;

public class SupportResolution {

    public static class VideoResolution {
        private String restype;
        private String newres;

        public String getRestype() {
            return restype;
        }

        public void setRestype(String restype) {
            this.restype = restype;
        }

        public String getNewres() {
            return newres;
        }

        public void setNewres(String newres) {
            this.newres = newres;
        }
    }

    private List<VideoResolution> video;

    public List<VideoResolution> getVideo() {
        return video;
    }

    public void setVideo(List<VideoResolution> video) {
        this.video = video;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
