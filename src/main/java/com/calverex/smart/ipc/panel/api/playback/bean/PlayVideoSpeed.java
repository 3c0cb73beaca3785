/*
 * Pairs a speed change's outcome with the Speed asked for. Each Speed carries its playback factor
 * as a float, readable through getTimes.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * The result of a playback speed change: whether the device took it, and the speed asked for.
 */
public class PlayVideoSpeed {
    public enum Speed {
        /**
         * Each name is the factor times ten: 05TIMES is 0.5, 10TIMES is 1, 15TIMES is 1.5, and so
         * on up to 320TIMES for 32.
         */
        THING_SPEED_05TIMES(0.5f), THING_SPEED_10TIMES(1f), THING_SPEED_15TIMES(1.5f), THING_SPEED_20TIMES(2f),
        THING_SPEED_40TIMES(4f), THING_SPEED_80TIMES(8f), THING_SPEED_160TIMES(16f), THING_SPEED_320TIMES(32f);

        private final float times;

        Speed(float times) {
            this.times = times;
        }

        public float getTimes() {
            return times;
        }
    }

    private final boolean success;
    private final Speed speed;

    public PlayVideoSpeed(boolean success, Speed speed) {
        this.success = success;
        this.speed = speed;
    }

    public boolean isSuccess() {
        return success;
    }

    public Speed getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        // Prints the enum constant's name, not its factor.
        return "PlayVideoSpeed{success=" + success + ", speed=" + speed + "}";
    }
}
