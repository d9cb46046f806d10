#!/usr/bin/env bash
# Builds the app and starts it: the stand-in server in the background (control lines go to
# target/server-control, e.g. `echo drop > target/server-control`), then the app's console
# (its standard error, stack traces included, goes to target/console.err).
set -e
cd "$(dirname "$0")"
mkdir -p target
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt < /dev/null > target/build.log \
  || { cat target/build.log; exit 1; }
rm -f target/server-control && mkfifo target/server-control
java -cp target/classes stubserver.StubServer <> target/server-control &
trap "kill $! 2>/dev/null" EXIT
java -Djdk.net.hosts.file=stubs/hosts -Drobolectric.usePreinstrumentedJars=false -Dapp.broadcast=127.0.0.2 \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt):target/monitor/classes.jar" \
  org.junit.runner.JUnitCore com.velrizo.AppConsole 2> target/console.err
