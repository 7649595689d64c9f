#!/usr/bin/env bash
# Starts the backend stand-in: a private PostgreSQL cluster in a temporary folder and Parse Server
# (index.js), both on 127.0.0.1 only. Prints the pids it started and writes them, with the data
# folder, to $PARSE_PID_FILE (default /tmp/norvivan-backend-<port>.pids); stop.sh stops them.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
port="${PARSE_PORT:-1337}"
pidfile="${PARSE_PID_FILE:-/tmp/norvivan-backend-$port.pids}"
pgbin="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)"
in_use() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

if in_use "$port"; then echo "port $port is already in use" >&2; exit 1; fi
[ -d "$here/node_modules" ] || (cd "$here" && npm ci --no-audit --no-fund)

data="$(mktemp -d /tmp/norvivan-backend.XXXXXX)"
chmod 755 "$data"
mkdir "$data/pg"
[ "$(id -u)" = 0 ] && chown postgres "$data/pg"
pgport=55432
while in_use "$pgport"; do pgport=$((pgport + 1)); done
as_pg "$pgbin/initdb" -D "$data/pg" -U postgres -A trust >/dev/null
as_pg "$pgbin/pg_ctl" -D "$data/pg" -l "$data/pg/server.log" -w start -o \
  "-p $pgport -c listen_addresses=127.0.0.1 -c unix_socket_directories='' -c fsync=off -c full_page_writes=off" >/dev/null
pgpid="$(head -1 "$data/pg/postmaster.pid")"
printf 'PG_PID=%s\nDATA_DIR=%s\n' "$pgpid" "$data" > "$pidfile"
"$pgbin/createdb" -h 127.0.0.1 -p "$pgport" -U postgres parse

(cd "$data" && PARSE_PORT="$port" PARSE_DB_URI="postgres://postgres@127.0.0.1:$pgport/parse" \
  exec node "$here/index.js" > "$data/server.log" 2>&1) &
nodepid=$!
echo "NODE_PID=$nodepid" >> "$pidfile"
health="http://127.0.0.1:$port/parse/health"
for _ in $(seq 1 120); do
  if node -e 'fetch(process.argv[1]).then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))' "$health"; then
    echo "backend up at http://127.0.0.1:$port/parse/ (postgres pid $pgpid, port $pgport; parse-server pid $nodepid)"
    echo "pids: $pgpid $nodepid (in $pidfile; data in $data)"
    exit 0
  fi
  kill -0 "$nodepid" 2>/dev/null || break
  sleep 0.5
done
cat "$data/server.log" >&2
bash "$here/stop.sh"
exit 1
