/*
 * Holds boxed Boolean constants; each alias refers to the same object as the constant it is
 * assigned from, so reference comparisons between them match.
 */
package com.brateno.server.ctsluckbox;

public final class BooleanConstants {
    public static final Boolean TRUE_VALUE = true;
    public static final Boolean FALSE_VALUE = false;
    public static final Boolean FALSE_ALIAS = FALSE_VALUE;
    public static final Boolean TRUE_ALIAS = TRUE_VALUE;
    public static final Boolean TRUE_ALIAS_2 = TRUE_ALIAS;
}
