// Plain stand-in for Firebase's Kotlin entry point (firebase-common-ktx), which the app reaches its services through.
package com.google.firebase.ktx

object Firebase
