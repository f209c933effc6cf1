#!/usr/bin/env bash
# Starts the app the way Android does, under Robolectric as the host, after the stand-in server on
# loopback, and prints the text of the screen it shows.
#   scripts/start.sh                                  the launcher activity
#   scripts/start.sh .view.webview.NewsAppWebActivity "" "url=http://localhost:8765/pages/faq.html"
# Arguments: activity class (leading "." = app package), data URI, extras "name=value;..." with
# typed values d:1.5 (double), i:3 (int), b:true (boolean).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -Dstyle.color=never test-compile 2>&1 | sed 's/\x1b\[[0-9;]*m//g'
mvn -B -q -Dstyle.color=never surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dlaunch.activity="${1:-}" -Dlaunch.data="${2:-}" -Dlaunch.extras="${3:-}" 2>&1 \
  | sed 's/\x1b\[[0-9;]*m//g' | grep -v '^\[Robolectric\] WARN' || true
