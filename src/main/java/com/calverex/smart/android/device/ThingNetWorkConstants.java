/*
 * Network error codes, kept both as plain int constants in nested classes, most of them
 * deprecated, and as enums. Each enum stores its code and exposes it through value(). Each enum
 * also adds a static valueOf(int) that maps a known code back to its constant and any unknown code
 * to a default constant. This overloads the enum's built-in valueOf(String) rather than replacing
 * it.
 */
package com.calverex.smart.android.device;

public class ThingNetWorkConstants {

    /**
     * Sending Data Error Code.
     */
    public class SendBytesErrorCode {
        /**
         * Sending data no error.
         */
        public static final int NO_ERRO = 0;
        /**
         * The device information does not exist.
         */
        public static final int NO_DEVICE_INF = -1;
        /**
         * There is no connection with the device.
         * Solution: First make a connection with the device.
         */
        public static final int CONNECTION_NOT_EXIST = -2;
        /**
         * No response after sending data.
         */
        public static final int NO_RESPONSE_FROM_DEVICE = -5;
    }

    /**
     * Close reasons use -20 and -21, apart from the other negative codes here.
     */
    @Deprecated
    public class ClosedErrorCode {
        /**
         * The peer of the socket was closed.
         */
        public static final int CLOSED_FROM_PEER = -20;
        /**
         * Heartbeat timeout.
         */
        public static final int CLOSED_HEATBEAT_TIMEOUT = -21;
    }

    /**
     * Connection Error Code.
     */
    @Deprecated
    public class ConnectionErrorCode {
        /**
         * Internal error.
         */
        public static final int INTERNAL_ERRO = -4;
        /**
         * Failed to create socket.
         */
        public static final int CREATE_SOCK_FAILD = -7;
        /**
         * Failed to bind with socket.
         */
        public static final int BIND_FAIL = -8;
    }

    /**
     * These constants are package-private and carry the same values, 2, 3 and 7, as
     * HandShakeErrorCodeEnum.
     */
    @Deprecated
    public class HandShakeErrorCode {
        /**
         * Handshake timeout.
         */
        static final int HANDSHAKE_FAILED_TIMEOUT = 2;
        /**
         * The handshake data contains errors.
         */
        static final int HANDSHAKE_FAILED_CHECK_RANDA_FAILED = 3;
        /**
         * The handshake signature is wrong.
         */
        static final int HANDSHAKE_FAILED_CHECK_HMAC_FAILED = 7;
    }

    /**
     * Package-private frame-check codes whose values 6, 7 and 8 match ExceptionErrorCodeEnum.
     */
    @Deprecated
    public class ExceptionErrorCode {
        /**
         * The frame format is invalid.
         */
        static final int FRAME_CHECK_HEADER_FOOTER_FAILED = 6;
        /**
         * The sign is invalid.
         */
        static final int FRAME_CHECK_HMAC_FAILED = 7;
        /**
         * Frame SEQ error.
         */
        static final int FRAME_CHECK_SEQ_FAIELD = 8;
        /**
         * Data decryption failed.
         */
        static final int FRAME_DECRYPT_DATA_FAILED = 8;
    }

    /**
     * Unlike the other enums here, the fallback DEFAULT has the value -1, not 0.
     */
    public enum CloseSourceEnum {
        // 未定义
        DEFAULT(-1),
        //自己主动关闭
        SELF(0),
        //对方关闭
        PEER(1);

        int value;

        CloseSourceEnum(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * valueOf(1) returns PEER. -1, 2 or any other number falls to DEFAULT, whose value() is
         * also -1.
         */
        public static CloseSourceEnum valueOf(int value) {
            switch (value) {
                case 0: {
                    return SELF;
                }
                case 1: {
                    return PEER;
                }
                default: {
                    return DEFAULT;
                }
            }
        }
    }

    public enum ConnectFailedCodeEnum {
        // 默认值，这里仅对分类进行说明
        CONN_DEFAULT_ERROR(0),
        // 创建socket失败
        CONN_CREATE_SOCKET_FAIL(3),
        // 获取ip地址失败，可能是域名问题或者无网络
        CONN_GET_IP_FAIL(4),
        // 连接服务器失败，可能服务器未开启
        CONN_CONNECT_FAIL(5),
        // 传参可能不合法，如未传ip和port
        CONN_INVALID_PARAM(6);

        private int value;

        /**
         * Returns the number given to the constant, e.g. CONN_GET_IP_FAIL.value() is 4.
         */
        public int value() {
            return this.value;
        }

        ConnectFailedCodeEnum(int value) {
            this.value = value;
        }

        /**
         * valueOf(5) gives CONN_CONNECT_FAIL. Code 0 and the unlisted 1, 2 and 7 all map to
         * CONN_DEFAULT_ERROR.
         */
        public static ConnectFailedCodeEnum valueOf(int value) {
            switch (value) {
                case 3:
                    return CONN_CREATE_SOCKET_FAIL;
                case 4:
                    return CONN_GET_IP_FAIL;
                case 5:
                    return CONN_CONNECT_FAIL;
                case 6:
                    return CONN_INVALID_PARAM;
                default:
                    return CONN_DEFAULT_ERROR;
            }
        }
    }

    /**
     * Its codes mirror the deprecated HandShakeErrorCode constants, with DEFAULT (0) added for
     * anything unrecognised.
     */
    public enum HandShakeErrorCodeEnum {

        //默认错误
        DEFAULT(0),
        // 握手超时
        HANDSHAKE_FAILED_TIMEOUT(2),
        // 握手数据中包含错误
        HANDSHAKE_FAILED_CHECK_RANDA_FAILED(3),
        // 握手sign错误
        HANDSHAKE_FAILED_CHECK_HMAC_FAILED(7);

        private int code;

        public int value() {
            return this.code;
        }

        HandShakeErrorCodeEnum(int code) {
            this.code = code;
        }

        /**
         * Only 2, 3 and 7 are recognised. valueOf(4) returns DEFAULT, whose value() is 0, so the
         * number that was passed in is not kept.
         */
        public static HandShakeErrorCodeEnum valueOf(int value) {
            switch (value) {
                case 2:
                    return HANDSHAKE_FAILED_TIMEOUT;
                case 3:
                    return HANDSHAKE_FAILED_CHECK_RANDA_FAILED;
                case 7:
                    return HANDSHAKE_FAILED_CHECK_HMAC_FAILED;
                default:
                    return DEFAULT;
            }
        }
    }

    /**
     * Covers the header/footer, signature and sequence checks. Within this enum, 8 means only the
     * sequence check.
     */
    public enum ExceptionErrorCodeEnum {
        //默认错误
        DEFAULT(0),
        // 数据格式不合法
        FRAME_CHECK_HEADER_FOOTER_FAILED(6),
        // 数据sign校验失败
        FRAME_CHECK_HMAC_FAILED(7),
        // 数据序列号校验错误（可能数据丢包或包错误）
        FRAME_CHECK_SEQ_FAIELD(8);

        int code;

        ExceptionErrorCodeEnum(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * Codes 6 to 8 map one to one, and anything else, including 0, returns DEFAULT.
         */
        public static ExceptionErrorCodeEnum valueOf(int code) {
            switch (code) {
                case 6:
                    return FRAME_CHECK_HEADER_FOOTER_FAILED;
                case 7:
                    return FRAME_CHECK_HMAC_FAILED;
                case 8:
                    return FRAME_CHECK_SEQ_FAIELD;
                default:
                    return DEFAULT;
            }
        }
    }
}
