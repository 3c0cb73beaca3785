package com.calverex.smart.health.bean.rope;

import java.util.List;

/**
 * Room DAO; Room implements it as RopeHonorDao_Impl.
 */
public interface RopeHonorDao {
    void insert(RopeHonorData... data);

    void update(RopeHonorData... data);

    RopeHonorData loadData(String userId, String pid);
}
