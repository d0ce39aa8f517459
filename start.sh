#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the cloud stand-in, then takes typed commands:
#   screen | tap <id-name or text> | type <id-name> <text> | back | wait <seconds> | shot <file.png> | quit
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Djava.library.path=target \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  com.zenveza.smartcontrolor.framework.host.AppHost "$@"
