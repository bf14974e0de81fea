/*
 * Both decode methods, the outer one and Variant's, return their argument itself, so neither can
 * fail or alter a key.
 */
package text;

// Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
public class KeyDecoder {
    public static String decode(String text) {
        return text;
    }

    // The same for a second set of hidden strings.
    public static class Variant {
        public static String decode(String text) {
            return text;
        }
    }
}
