// Stand-in for the Firebase Kotlin extensions, which are not served here (see README, "Stand-ins").
package com.google.firebase.ktx

/** The entry point the Firebase Kotlin extensions hang off. */
object Firebase
