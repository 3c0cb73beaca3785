/*
 * Declares the user-record operations Room implements: inserting and updating users, deleting by
 * userId, device or bindUser, counting, and loading users by device or bindUser.
 */
package com.calverex.smart.health.bean.user;

import java.util.List;

/**
 * Room DAO; Room implements it as UserDao_Impl.
 */
public interface UserDao {
    void insertUsers(UserInfo... users);

    void updateUsers(UserInfo... users);

    void deleteUsers(String userId, String devId);

    void deleteUsers(String userId);

    void delete(String devId, String bindUser);

    int count(String devId, String bindUser);

    UserInfo loadUserInfo(String userId, String bindUser);

    List<UserInfo> loadInfo(String devId);

    List<UserInfo> loadUserForDevice(String devId, String bindUser);
}
