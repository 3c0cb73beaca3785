package com.calverex.smart.camera.panelimpl.mvvm

import androidx.lifecycle.ViewModel

/**
 * The base of the camera panels' view models (cleared with their page).
 */
abstract class BaseViewModel : ViewModel()
