package publicsuffix;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import java.util.Deque;

/**
 * Parser for the encoded public suffix rule trie.
 */
@GwtCompatible
public final class RuleParser {
  /**
   * Parses the encoded rules into a map from domain to suffix type.
   */
  public static ImmutableMap<String, PublicSuffixType> parseRules(
      CharSequence line) {
    ImmutableMap.Builder<String, PublicSuffixType> builder
        = ImmutableMap.builder();
    Deque<CharSequence> parents;
    int end;
    // Each top-level rule gets a fresh parent stack; parseRule returns how many characters it
    // consumed, which moves i to the next rule.
    for (int i = 0, n = line.length(); i < n; i += end) {
      parents = Queues.newArrayDeque();
      end = RuleParser.parseRule(parents, line, i, builder);
    }
    // buildOrThrow throws if two rules produce the same domain.
    return builder.buildOrThrow();
  }

  public static final Joiner joiner = Joiner.on("");

  /**
   * Parses a rule starting at position pos in the given line of text and adds
   * the corresponding entries in the map. This will recursively parse and add
   * the subrules that are children of this node.
   */
  public static int parseRule(Deque<CharSequence> parents, CharSequence line,
      int pos, ImmutableMap.Builder<String, PublicSuffixType> map) {
    int start = pos;
    int n = line.length();
    // This stays '\0' when the segment runs to the end of the line with no terminator. In that
    // case no entry is added and no children are parsed.
    char nextChar = '\0';
    for (; pos < n; ++pos) {
      nextChar = line.charAt(pos);
      if (nextChar == '&'
          || nextChar == '?'
          || nextChar == '!'
          || nextChar == ':'
          || nextChar == ',') {
        break;
      }
    }
    // An empty segment is pushed as "", so it adds nothing to the joined domain.
    CharSequence segment = pos > start ? line.subSequence(start, pos) : "";

    // push adds at the head, so the newest segment comes first when joined. For example, "uk"
    // pushed and then "co." pushed joins to "co.uk".
    parents.push(reverse(segment));

    // '&' only ends a segment. The other four terminators also record the joined domain, with the
    // terminator as its type code.
    if (nextChar == '!'
        || nextChar == '?'
        || nextChar == ':'
        || nextChar == ',') {
      String domain = joiner.join(parents);
      if (domain.length() > 0) { // drop the initial empty one
        map.put(domain, nextChar == ':' || nextChar == ',' ? PublicSuffixType.PRIVATE : PublicSuffixType.REGISTRY);
      }
    }

    ++pos;
    // '?' and ',' mark a node with no children. Any other terminator is followed by child rules,
    // and the list of children ends at the next '?' or ','.
    if (nextChar != '?' && nextChar != ',') {
      while (pos < n) {
        pos += parseRule(parents, line, pos, map);
        if (line.charAt(pos) == '?' || line.charAt(pos) == ',') {
          ++pos;
          break;
        }
      }
    }

    // Pops this node's segment so that the caller's stack is as it was before.
    parents.pop();
    return pos - start;
  }

  public static CharSequence reverse(CharSequence s) {
    return new StringBuilder(s).reverse();
  }
}
