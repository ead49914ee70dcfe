/*
 * Stand-in for an R8 string-building helper that IapManager calls: appends the parts and returns the text.
 */
package d1;

public class PartsAppender {
    public static String append(StringBuilder builder, String a, String b, String c, String d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }
}
