/*
 * Static entry point that returns the family, room, member and room-tag use cases through their
 * interfaces, so callers never name the implementation classes.
 */
package com.calverex.smart.family;

import com.calverex.smart.family.usecase.FamilyRoomUseCase;
import com.calverex.smart.family.usecase.FamilyUseCase;
import com.calverex.smart.family.usecase.MemberUseCase;
import com.calverex.smart.family.usecase.RoomTagUseCase;
import com.calverex.smart.family.usecase.interf.IFamilyRoomUseCase;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.family.usecase.interf.IMemberUseCase;
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase;

/**
 * The family core: hands out a new use case for families, rooms, room tags and members on each call.
 */
public final class FamilyManagerCoreKit {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private FamilyManagerCoreKit() {
    }

    public static IFamilyUseCase getFamilyUseCase() {
        // A fresh instance on every call. Nothing is cached, so two callers never share one use
        // case object.
        return new FamilyUseCase();
    }

    public static IFamilyRoomUseCase getRoomUseCase() {
        return new FamilyRoomUseCase();
    }

    public static IMemberUseCase getMemberUseCase() {
        return new MemberUseCase();
    }

    public static IRoomTagUseCase getRoomTagUseCase() {
        return new RoomTagUseCase();
    }
}
