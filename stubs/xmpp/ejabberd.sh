#!/bin/sh
# Starts and stops a throwaway ejabberd (Debian's package) for the XMPP tests; not part of the app.
# Usage: ejabberd.sh start [dir] [port] [user:password ...] | stop [dir]
# Everything lives in dir: a fresh certificate for "master" (server.pem), truststore.jks (password
# changeit) holding it, the config made from ejabberd.yml.in, spool and logs. The client port is
# port (127.0.0.1); Erlang's distribution listens on port+1 (127.0.0.1, a cookie of the run's own)
# and no epmd is started. The user-search component (stubs/server xmpp.SearchComponent) connects
# as search.master to port+2 (127.0.0.1) with the run's own secret, written to dir/search.secret.
set -e
cmd=$1
dir=$(realpath -m "${2:-target/xmpp}")
port=${3:-5322}
ctl() {
    ejabberdctl --ctl-config "$dir/ejabberdctl.cfg" --config "$dir/ejabberd.yml" \
        --spool "$dir/spool" --logs "$dir/logs" "$@"
}
case $cmd in
start)
    [ -f "$dir/ejabberd.pid" ] && "$0" stop "$dir"
    rm -rf "$dir" && mkdir -p "$dir/spool" "$dir/logs"
    openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=master \
        -addext subjectAltName=DNS:master -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
    cat "$dir/cert.pem" "$dir/key.pem" > "$dir/server.pem"
    keytool -importcert -noprompt -alias master -file "$dir/cert.pem" -storetype JKS \
        -keystore "$dir/truststore.jks" -storepass changeit > /dev/null 2>&1
    cat > "$dir/ejabberdctl.cfg" <<CFG
ERL_DIST_PORT=$((port + 1))
ERL_OPTIONS="-kernel inet_dist_use_interface {127,0,0,1} -setcookie $(od -An -N8 -tx8 /dev/urandom | tr -d ' ')"
EJABBERD_PID_PATH=$dir/ejabberd.pid
CFG
    secret=$(od -An -N8 -tx8 /dev/urandom | tr -d ' ')
    printf %s "$secret" > "$dir/search.secret"
    sed -e "s|@PORT@|$port|" -e "s|@DIR@|$dir|" -e "s|@SEARCH_PORT@|$((port + 2))|" -e "s|@SECRET@|$secret|" \
        "$(dirname "$0")/ejabberd.yml.in" > "$dir/ejabberd.yml"
    chown -R ejabberd "$dir"
    ctl start
    ctl started
    [ $# -gt 3 ] && shift 3 || set --
    for account in "$@"; do
        ctl register "${account%%:*}" master "${account#*:}" > /dev/null
    done
    ;;
stop)
    [ -f "$dir/ejabberd.pid" ] || exit 0
    ctl stop > /dev/null || true
    ctl stopped || true
    pid=$(cat "$dir/ejabberd.pid" 2>/dev/null || true)
    [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && kill "$pid"
    rm -f "$dir/ejabberd.pid"
    ;;
*)
    echo "usage: $0 start [dir] [port] [user:password ...] | stop [dir]" >&2
    exit 2
    ;;
esac
