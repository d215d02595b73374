/*
 * Data record for one device motion event; x, y and value each default to 0f.
 */
package com.fenmetix.supersdk

data class MotionResult(val type: String, val deviceId: String, val key: String,
                        val x: Float = 0f,
                        val y: Float = 0f,
                        val value: Float = 0f,)
