#!/usr/bin/env bash
# The README's start command: starts the stand-ins on this machine, then the program under Robolectric (the example
# class com.syrerio.Start), which prints each screen it reaches. STUB_PORT picks the backend stand-in's port.
set -euo pipefail
cd "$(dirname "$0")/.."
source build/stub-server.sh
mvn -B -q test -Dstub.port="$port" -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "$@"
