package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** The readers of a skill's slot (protobuf message Slot: name, type, value). */
public interface SlotOrBuilder extends MessageLiteOrBuilder {
    String getName();

    ByteString getNameBytes();

    String getType();

    ByteString getTypeBytes();

    String getValue();

    ByteString getValueBytes();
}
