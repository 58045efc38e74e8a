package adb.captain.presentation.screens.apps

// No key is given, so every item falls back to the default one.
val AppsScreenDefaultKey: (Any?) -> Nothing? = { null }
