package a;

import java.net.URLDecoder;

public class Links {

    /**
     * The link as a person reads it: percent-decoded as UTF-8, or unchanged when it can't be decoded.
     */
    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
