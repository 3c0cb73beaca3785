/*
 * Entry codes used to open the light scene choice mini app and the AI action mini app.
 */
package com.calverex.smart.scene.business.constant

const val UNIQUE_CODE_LIGHT_SCENE_CHOOSE_MINIAPP = "entryawjcx9sbuwynp"
const val UNIQUE_CODE_AI_ACTION_MINIAPP = "entryqg0cgosckgas2"
