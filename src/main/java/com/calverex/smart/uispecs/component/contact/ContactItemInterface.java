package com.calverex.smart.uispecs.component.contact;

/**
 * A row of an indexed contact list (countries, members).
 */
public interface ContactItemInterface {
}
