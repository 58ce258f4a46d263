/*
 * Stand-in for the browser's privilege manager. Outside a browser there is
 * nothing to grant, so a request simply returns.
 */
package netscape.security;

public class PrivilegeManager {
    public static void enablePrivilege(String privilege) {
    }
}
