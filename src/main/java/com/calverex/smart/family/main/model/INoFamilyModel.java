package com.calverex.smart.family.main.model;



/**
 * What the page for a user without family asks for: families waiting for an answer, a first family.
 */
public interface INoFamilyModel {
    void onDestroy();

    void getWaitingFamily();

    void createFamily(String familyName);
}
