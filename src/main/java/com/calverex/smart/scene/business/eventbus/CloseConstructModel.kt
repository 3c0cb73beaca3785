package com.calverex.smart.scene.business.eventbus

/**
 * Posted once a recommended scene is saved as the home's scene: the scene creating pages still open close.
 */
class CloseConstructModel
