// Stand-in for Google's Firebase (cloud service): the receiver of the Kotlin extensions.
package com.google.firebase.ktx

object Firebase
