package com.fenmetix.supersdk

/**
 * Handed to the game after login through UserSDKListener.onExtend.
 */
data class FirebaseInfo(val firebaseToken: String)
