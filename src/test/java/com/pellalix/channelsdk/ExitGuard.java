/*
 * Swaps the JVM security manager so that System.exit throws instead of ending the test JVM.
 * install and uninstall must be paired; callers put uninstall in finally or @After so later code
 * can exit normally again.
 */
package com.pellalix.channelsdk;

import java.security.Permission;

/** Turns System.exit into an ExitException that a test can catch; uninstall it after the test. */
public final class ExitGuard {

    /**
     * Extends SecurityException, the type checkExit is declared to throw; status keeps the exit
     * code for assertions.
     */
    public static class ExitException extends SecurityException {
        public final int status;

        ExitException(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * SecurityManager is marked for removal, hence the suppression on both methods.
     */
    @SuppressWarnings("removal")
    public static void install() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }

            // Every other permission check passes, so only exit behaves differently while the
            // guard is installed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @SuppressWarnings("removal")
    public static void uninstall() {
        System.setSecurityManager(null);
    }
}
