package adb.captain.domain.model

/** One component a package declares, as `dumpsys package` lists it ("pkg/.Cls"). */
data class AppComponent(
    val name: String,
    val type: String,   // activity, service, receiver or provider
)
