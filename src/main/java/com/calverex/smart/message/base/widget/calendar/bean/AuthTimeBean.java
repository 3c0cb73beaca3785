package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;

/**
 * A time span the bottom calendar dialog is handed with its days; the dialog only keeps them.
 */
public class AuthTimeBean implements Serializable {
}
