/*
 * Data record for one game-controller key event, with value defaulting to 0f.
 */
package com.fenmetix.supersdk

data class KeyResult(val type: GameControllerEventType, val deviceId: String, val key: String, val action: String, val value: Float = 0f)
