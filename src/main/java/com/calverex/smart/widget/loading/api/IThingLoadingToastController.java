package com.calverex.smart.widget.loading.api;

/**
 * A loading toast that a screen shows while it waits for an answer.
 */
public interface IThingLoadingToastController {
}
