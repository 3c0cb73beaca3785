package com.calverex.smart.speech.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access to a Slot message (name, type, value) shared by Slot and its Builder.
 */
public interface SlotOrBuilder extends MessageLiteOrBuilder {
    String getName();

    ByteString getNameBytes();

    String getType();

    ByteString getTypeBytes();

    String getValue();

    ByteString getValueBytes();
}
