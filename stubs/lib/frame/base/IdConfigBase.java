// Stand-in for the missing lib.frame framework: shared ids and keys.
package lib.frame.base;

public class IdConfigBase {

    /** Distribution channel, set by the app at start-up. */
    public static String CHANNEL;
}
