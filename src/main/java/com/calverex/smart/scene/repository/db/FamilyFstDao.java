package com.calverex.smart.scene.repository.db;

import java.util.List;

/**
 * Per home: when its scene log was last looked at.
 */
public interface FamilyFstDao {
    long insert(FamilySettingEntity familySettingEntity);

    List<FamilySettingEntity> queryFamilySetting(long homeId);
}
