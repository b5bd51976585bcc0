#!/bin/bash
# Run by Maven before compiling: lays out the sources that are in the build, unpacks the
# AARs onto the class path, and links the app's resources with theirs through Debian's aapt2
# into the R classes and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
SRC=src/main/java

# The parts of src/main/java in the build, and the files in them that stay out (see README).
INCLUDE=(
  apollo/types com/obvania com/lansano com/github androidx/recyclerview com/amazonaws
  com/alleren/MainApplication.kt com/alleren/MainActivity.kt
  com/prinedor/sfmc
  com/quavitro/conversation/ui com/quavitro/conversation/sdk/{adapter,databinding,fragment,selections,type,utility} $(cd $SRC && echo com/quavitro/conversation/sdk/*.{kt,java}) types helpers graphql util
  com/quavitro/conversation/sdk/feature/{authentication,chatbox,conversation,defaultfloatingbutton,gdpr,graphql,logger,notification,preference,satisfaction,targeting,tracking,transaction,visitor}
  com/quavitro/conversation/sdk/feature/video com/alleren/QuaviTro{Package,Module}.kt
  com/renlevex com/daldalor/rn/renlevex
  com/telverio
  com/zendevia com/torbedex
)
EXCLUDE=(
  com/renlevex/visiomoveessential/internal/render/ComponentRegistry.java com/renlevex/visiomoveessential/internal/signal/SignalRegistry.java
  # Of the data area: the ad player (nothing starts it), and files that nothing calls and that call members that
  # do not exist or are private (see README).
  com/zendevia/ads/player com/zendevia/feed/internal/FeedMessageCollector.java
  com/zendevia/feed/internal/{FetchAdsWithTimeout,FetchFeedByType,FirstPageContinuation,NextPageContinuation,ObserveWebSocketMessages,RefreshFeedTask,StartRemoteFeedFetch}.kt
  com/quavitro/conversation/sdk/feature/conversation/{ReconnectionSucceededTask,ReconnectionFailedTask,TokenRefreshFailureHandler,GdprAnswerRequestTask,GdprAnswerResultTask,GdprFailureNotifier,GdprSuccessNotifier}.kt
)
# The project's own packages whose R class is made from src/main/res (besides com.alleren).
R_PACKAGES=(
  com.renlevex.visiomoveessential
  com.telverio.androidsdk
  com.quavitro.conversation.sdk
  com.zendevia.player.pager.optionmenu
)

rm -rf "$T/build-src"
for part in "${INCLUDE[@]}"; do
  find "$SRC/$part" -type f \( -name '*.kt' -o -name '*.java' \) | while read -r f; do
    rel=${f#$SRC/}
    for x in "${EXCLUDE[@]}"; do [[ $rel == $x* ]] && continue 2; done
    mkdir -p "$T/build-src/$(dirname "$rel")"
    ln -s "$PWD/$f" "$T/build-src/$rel"
  done
done

# AARs: classes onto the class path, resources made readable for Debian's aapt (older than theirs).
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
handwritten=$(find $SRC stubs -name R.java -exec sed -n 's/^package \(.*\);/\1/p' {} \; | sort -u)
packages=("${R_PACKAGES[@]}")
resources=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d" -x 'jni/*'
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    # Some AARs ship an empty classes.jar (their classes are in libs/) or an empty javadoc jar.
    unzip -Z1 "$jar" >/dev/null 2>&1 || continue
    unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    # Kotlin finds an AAR's top-level functions through its module file.
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' -e '/<macro /d' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
      -e 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    aapt2 compile --dir "$d/res" -o "$d/res.flat.zip"
    resources+=(-R "$d/res.flat.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  grep -qx "$pkg" <<<"$handwritten" || packages+=("$pkg")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 compile --dir src/main/res -o "$T/aar/app.flat.zip"
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml "${resources[@]}" -R "$T/aar/app.flat.zip" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --java "$T/generated-sources/r" -o "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.alleren
EOF

# The XMPP server's certificate (stubs/host/java/com/alleren/host/Prosody.kt), which the test JVM trusts
# from its start (surefire's argLine): a TLS context made before the server starts keeps the trust it had.
rm -rf "$T/xmpp" && mkdir -p "$T/xmpp"
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -keyout "$T/xmpp/localhost.key" -out "$T/xmpp/localhost.crt" \
  -subj "/CN=localhost" -addext "subjectAltName=DNS:localhost,DNS:conference.localhost,IP:127.0.0.1" 2>/dev/null
keytool -importcert -noprompt -alias xmpp -file "$T/xmpp/localhost.crt" -keystore "$T/xmpp/truststore.jks" \
  -storetype JKS -storepass changeit >/dev/null
# The same key for the video commerce stand-in's HTTPS host (stubs/host/java/com/alleren/host/VideoCommerceServer.kt).
openssl pkcs12 -export -in "$T/xmpp/localhost.crt" -inkey "$T/xmpp/localhost.key" -out "$T/xmpp/localhost.p12" -passout pass:changeit
