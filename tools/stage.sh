#!/usr/bin/env bash
# Run by `mvn` (phase generate-sources): links the folders and files of the first commit that
# build-folders.txt lists (paths under src/main/java) into one source root, target/stage, which
# is all that kotlinc and javac see of src/main/java. The first commit's R classes (R.java and
# its pieces R.N.java) stay out: aapt generates the R classes that are built.
# A line "!path" leaves that file or folder out again; "#" starts a comment.
# usage: stage.sh LIST SRC_ROOT STAGE_DIR
set -euo pipefail
LIST=$1; SRC=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
paths() { grep -v '^[[:space:]]*\(#\|$\)' "$LIST" | sed 's/[[:space:]]*#.*//'; }
# every included path first, then the "!" lines, wherever they stand in the list
paths | grep -v '^!' | while read -r p; do
  [ -e "$SRC/$p" ] || { echo "stage.sh: $p is not under $SRC" >&2; exit 1; }
  mkdir -p "$OUT/$(dirname "$p")"
  cp -rsf "$SRC/$p" "$OUT/$(dirname "$p")/"
done
paths | sed -n 's/^!//p' | while read -r p; do rm -rf "${OUT:?}/$p"; done
find "$OUT" \( -name R.java -o -name 'R.[0-9].java' \) -delete
echo "stage.sh: $(find "$OUT" -name '*.java' | wc -l) Java and $(find "$OUT" -name '*.kt' | wc -l) Kotlin files staged"
