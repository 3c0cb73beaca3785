// Stand-in for the camera SDK's constants: the video clarities (SD 2, HD 4, the values the P2P
// camera takes) and the snapshot rotations (degrees clockwise).
package com.calverex.smart.camera.api;

public class ThingCameraConstants {
    public enum VideoClarityMode {
        THING_CLARITY_SD(2), THING_CLARITY_HD(4);

        private final int value;

        VideoClarityMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum Rotation {
        Rotation_0(0), Rotation_90(90), Rotation_180(180), Rotation_270(270);

        private final int value;

        Rotation(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
