package adb.captain.data.repository

import adb.captain.domain.model.RecordOptions

internal suspend fun AdbRepositoryImpl.startScreenRecording(options: RecordOptions): String {
    val remote = "/data/local/tmp/rec_${System.currentTimeMillis()}.mp4"
    val size = options.sizeArg
    val sizeOpt = size?.let { "--size $it " } ?: ""
    // nohup and the trailing & let the call return while recording continues; bitRateMbps 4
    // becomes 4000000.
    val cmd =
        "nohup screenrecord $sizeOpt" +
        "--bit-rate ${options.bitRateMbps * 1_000_000} " +
        "\"$remote\" >/dev/null 2>&1 &"
    // Stop any previous recording first.
    executeCommand("pkill -INT -f \"/data/local/tmp/rec_\"")
    executeCommand("mkdir -p /data/local/tmp")
    // Clear old recordings from the temp directory; other files there stay.
    executeCommand("rm -f /data/local/tmp/rec_*.mp4")
    executeCommand(cmd)
    // Used by stop when no path is given.
    activeRecordingPath = remote
    return remote
}
