package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * A skill of the assistant's answer (protobuf message Skill: type = 1, name = 2, data = 3).
 */
public final class Skill extends GeneratedMessageLite<Skill, Skill.Builder> implements MessageLiteOrBuilder {
    private Skill() {
    }

    private String type_ = "";

    public String getType() {
        return type_;
    }

    private String name_ = "";

    public String getName() {
        return name_;
    }

    private String data_ = "";

    public String getData() {
        return data_;
    }

    public static Skill parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Skill();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", new Object[]{"type_", "name_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<Skill> parser = PARSER;
                if (parser == null) {
                    synchronized (Skill.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Skill>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static final Skill DEFAULT_INSTANCE;

    static {
        Skill defaultInstance = new Skill();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Skill.class, defaultInstance);
    }

    public static Skill getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Skill> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<Skill, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
