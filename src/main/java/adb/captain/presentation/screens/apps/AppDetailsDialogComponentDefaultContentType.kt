package adb.captain.presentation.screens.apps

// No content type is given, so all items share the same one.
val AppDetailsDialogComponentDefaultContentType: (Any?) -> Nothing? = { null }
