package com.calverex.smart.home.adv.api.bean;

/**
 * The content of a home card, compared with a newer content to decide whether the card must be
 * rebound: same object (same card), same content, and the change between the two.
 */
public interface HomeCardDataDiff {
    boolean isSameObject(Object newData);

    boolean hasSameContent(Object newData);

    Object diff(Object newData);
}
