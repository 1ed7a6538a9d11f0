@file:JvmName("MileNexConfigurationKt")

package info.milenex.app

/**
 * No trailing slash; paths appended to it start with a slash.
 */
const val BaseUrl = "https://www.foodsite.example"
