#!/usr/bin/env bash
# Makes R again after a resource change (aapt over src/main/res and the AARs' res).
root=$(cd "$(dirname "$0")/.." && pwd)
exec bash "$root/tools/gen-res.sh" "$root/target/aars" "$root/target"
