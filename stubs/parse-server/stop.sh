#!/usr/bin/env bash
# Stops the backend that start.sh started, by the pids in its pid file, and removes its data folder.
here="$(cd "$(dirname "$0")" && pwd)"
pidfile="${PARSE_PID_FILE:-/tmp/norvivan-backend-${PARSE_PORT:-1337}.pids}"
[ -f "$pidfile" ] || { echo "no pid file $pidfile" >&2; exit 1; }
NODE_PID='' PG_PID='' DATA_DIR=''
. "$pidfile"
for pid in $NODE_PID $PG_PID; do  # postgres: SIGINT = fast shutdown
  kill -INT "$pid" 2>/dev/null
  for _ in $(seq 1 100); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$pid" 2>/dev/null && kill -KILL "$pid"
done
case "$DATA_DIR" in /tmp/norvivan-backend.*) rm -rf "$DATA_DIR" ;; esac
rm -f "$pidfile"
echo "backend stopped (pids $NODE_PID $PG_PID)"
