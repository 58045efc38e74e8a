# Device stand-in helpers, sourced by the command scripts. State lives under $DEVICE_ROOT.
# kv_get FILE KEY / kv_set FILE KEY VALUE / kv_del FILE KEY: "key=value" lines.
kv_get() { [ -f "$1" ] && grep -m1 "^$2=" "$1" | cut -d= -f2-; }
kv_set() { touch "$1"; grep -v "^$2=" "$1" > "$1.tmp"; echo "$2=$3" >> "$1.tmp"; mv "$1.tmp" "$1"; }
kv_del() { [ -f "$1" ] && { grep -v "^$2=" "$1" > "$1.tmp"; mv "$1.tmp" "$1"; }; true; }
# record ACTION...: appends a device-level action (reboot, input, ...) to the actions log.
record() { echo "$*" >> "$DEVICE_ROOT/actions"; }
