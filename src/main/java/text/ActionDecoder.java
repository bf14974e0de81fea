/*
 * decode hands back its argument unchanged, the same reference, null included.
 */
package text;

// Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
public class ActionDecoder {
    public static String decode(String text) {
        return text;
    }
}
