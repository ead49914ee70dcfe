/*
 * Stand-in for an R8 string-building helper that IapManager calls: appends the parts and returns the text.
 */
package t;

public class StringAppender {
    public static String append(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
