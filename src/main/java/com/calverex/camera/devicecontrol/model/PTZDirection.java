/*
 * Lists pan-tilt-zoom directions, each tied to a string data-point value from "0" to "9", and
 * converts them to the same-named constants of the camera device-control enum.
 */
package com.calverex.camera.devicecontrol.model;

public enum PTZDirection {
    UP("0"), //上
    RIGHT_UP("1"), //右上
    RIGHT("2"), //右
    RIGHT_DOWN("3"), //右下
    DOWN("4"), //下
    LEFT_DOWN("5"), //左下
    LEFT("6"), //左
    LEFT_UP("7"), //左上
    ROTATE("8"), //旋转
    CALIBRATING("9"); // 校准

    /**
     * Set once per constant in the constructor; getDirection switches on this string rather than
     * on the constant itself.
     */
    private String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public com.calverex.smart.camera.devicecontrol.mode.PTZDirection getDirection() {
        // Each constant's value has its own case mapping to the same name, so the default branch
        // returning UP is reached only if dpValue held some other string.
        switch (this.dpValue) {
            case "0":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.UP;
            case "1":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.RIGHT_UP;
            case "2":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.RIGHT;
            case "3":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.RIGHT_DOWN;
            case "4":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.DOWN;
            case "5":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.LEFT_DOWN;
            case "6":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.LEFT;
            case "7":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.LEFT_UP;
            case "8":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.ROTATE;
            case "9":
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.CALIBRATING;
            default:
                return com.calverex.smart.camera.devicecontrol.mode.PTZDirection.UP;
        }
    }

    public String getDpValue() {
        return dpValue;
    }
}
