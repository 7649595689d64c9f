#!/usr/bin/env bash
# with-backend.sh <command...>: starts the backend stand-in, runs the command, stops the backend
# by pid (also when the command fails or is interrupted) and exits with the command's status.
here="$(cd "$(dirname "$0")" && pwd)"
bash "$here/start.sh" || exit $?
trap 'bash "$here/stop.sh"' EXIT
trap 'exit 130' INT TERM
"$@"
