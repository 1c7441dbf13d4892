#!/usr/bin/env bash
# Starts the app as its host does: the server stand-in in its own process, then App and
# WelcomePage under Robolectric (stubs/host/java/standin/StartApp.java). Prints the texts the page
# shows and saves target/start.png. The stand-in's log (SMS codes) is target/standin.log.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
CP="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
java -cp "$CP" -Dstandin.log=target/standin.log standin.ShopServer 8443 8080 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 2
java -cp "$CP" -Drobolectric.usePreinstrumentedJars=false \
    -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=8443 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080 \
    standin.StartApp
