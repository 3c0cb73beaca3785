package com.calverex.smart.familylist.ui;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A lifecycle observer that does nothing; subclasses override the events they need.
 */
public class SimpleLifecycleObserver implements DefaultLifecycleObserver {
}
