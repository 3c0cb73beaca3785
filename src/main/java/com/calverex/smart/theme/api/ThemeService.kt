package com.calverex.smart.theme.api

/** The app's theme service (found under AbsThemeService). */
class ThemeService : AbsThemeService()
