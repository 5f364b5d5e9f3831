package com.bririrex.game.model;

/**
 * Passed with role reports; the DORDAVEX channel reads the role map of SGGameProxy instead.
 */
public class SGRoleParam {
}
