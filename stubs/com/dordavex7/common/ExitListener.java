/*
 * Stand-in for the DORDAVEX channel SDK, a sign-in and billing service that no registry serves.
 * Only the members that the adapter calls; no UI. See README.md.
 */
package com.dordavex7.common;

public interface ExitListener {
    void ExitSuccess(String msg);

    void fail(String msg);
}
