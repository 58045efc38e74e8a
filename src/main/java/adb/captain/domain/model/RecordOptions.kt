package adb.captain.domain.model

/** screenrecord's options: [sizeArg] "WxH" or null for the native size, bit rate in Mbit/s. */
data class RecordOptions(
    val sizeArg: String? = null,
    val bitRateMbps: Int = 8,
)
