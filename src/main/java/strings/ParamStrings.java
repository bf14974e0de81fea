/*
 * Nests one static decode that hands back the very reference it is given, null included.
 */
package strings;

public class ParamStrings {
    // Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
    public static class Decoder {
        public static String decode(String text) {
            return text;
        }
    }
}
