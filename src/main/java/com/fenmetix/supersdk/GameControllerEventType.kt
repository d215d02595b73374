/*
 * KEY is the only kind of input record.
 */
package com.fenmetix.supersdk

/**
 * Kind of a game controller input record.
 */
enum class GameControllerEventType {
    KEY
}
